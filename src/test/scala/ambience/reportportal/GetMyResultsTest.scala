/*
 * Checks that GetMyResults returns only the caller's results, with the newest timestamp first.
 */
package ambience.reportportal

import ambience.module.UserDB.User
import ambience.reportportal.GetMyResults.MyResult
import monix.execution.Scheduler.Implicits.global
import org.junit.Assert.assertEquals
import org.junit.Test
import org.mongodb.scala.bson.{BsonDateTime, Document}

class GetMyResultsTest {
  def doc(id: String, owner: String, ts: Long) =
    Document("_id" -> id, "owner" -> owner, "filename" -> id, "ts" -> BsonDateTime(ts))

  @Test def listsOwnResultsNewestFirstDroppingIncomplete(): Unit = {
    // Seeds the shared collection. "d" belongs to bob and "e" has its ts removed, so both should
    // be left out.
    Collections.ReportPortal.runSyncUnsafe().documents ++=
      Seq(doc("b", "ann", 2), doc("a", "ann", 2), doc("c", "ann", 3), doc("d", "bob", 4), doc("e", "ann", 5) - "ts")
    // a and b both have ts 2, and they come back in id order.
    assertEquals(List(MyResult("c", "c", 3), MyResult("a", "a", 2), MyResult("b", "b", 2)),
      GetMyResults(User("ann")).runSyncUnsafe())
  }
}
