// Stand-in for the codex database layer: an in-memory collection, with only the members called.
package com.elixirtech.codex

import monix.reactive.Observable
import org.mongodb.scala.bson.Document

final class CodexFindOptions(val sort: Ordering[Document])

object CodexFindOptions {
  def sorts(sort: Ordering[Document]) = new CodexFindOptions(sort)
  def Sorts(keys: Ordering[Document]*): Ordering[Document] = keys.reduce(_ orElse _)
  // A missing field sorts lowest.
  def Ascending(field: String): Ordering[Document] = Ordering.by(_.get(field).map(_.asInstanceOf[Comparable[Any]]))
  def Descending(field: String): Ordering[Document] = Ascending(field).reverse
}

final class CodexCollection {
  val documents = collection.mutable.ListBuffer[Document]()
  def findO(filter: Document, options: CodexFindOptions): Observable[Document] =
    Observable.fromIterable(documents.filter(d => filter.toSet.subsetOf(d.toSet)).sorted(options.sort))
}
