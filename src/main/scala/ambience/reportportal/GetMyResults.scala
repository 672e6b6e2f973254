/*
 * Lists the results a user owns, newest first: apply queries the collection for documents whose
 * owner is the user's name, sorts them by ts descending then filename ascending, converts each
 * with buildResult, and gathers them into a list.
 */
package ambience.reportportal

import ambience.module.UserDB.User
import com.elixirtech.codex.CodexFindOptions.{Ascending, Descending, Sorts}
import com.elixirtech.codex._
import monix.eval.Task
import monix.reactive.Observable
import org.bson._
import org.mongodb.scala.bson.Document

object GetMyResults {

  final case class MyResult(label: String, contentId: String, ts: Long)
  def apply(user: User): Task[List[MyResult]] = {

    val options: CodexFindOptions =
      // Timestamps that are equal fall back to filename order, so the listing order is stable.
      CodexFindOptions.sorts(Sorts(Descending("ts"), Ascending("filename")))

    for {
      cltn    <- Collections.ReportPortal
      results <- cltn
                  .findO(AccessLogic.ownedFilter(user), options)
                  .flatMap(buildResult)
                  .toListL
    } yield results
  }

  /**
   * Emits zero or one MyResult, so the flatMap in apply silently drops documents whose filename,
   * _id or ts is missing or of another BSON type, instead of failing.
   */
  def buildResult(doc: Document): Observable[MyResult] = {
    val opt =
      for {
        label     <- doc.get[BsonString]("filename").map(_.getValue)
        contentId <- doc.get[BsonString]("_id").map(_.getValue)
        // BsonDateTime values are milliseconds since the epoch.
        ts        <- doc.get[BsonDateTime]("ts").map(_.getValue)
      } yield MyResult(label, contentId, ts)

    Observable.fromIterable(opt)
  }

}

object AccessLogic {
  /**
   * Matches only documents whose owner equals the user's name exactly.
   */
  def ownedFilter(user: User): Document = Document("owner" -> user.name)
}

object Collections {
  val ReportPortal: Task[CodexCollection] = Task.now(new CodexCollection)
}
