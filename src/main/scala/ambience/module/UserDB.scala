/*
 * Defines User, a record identified only by its name.
 */
package ambience.module

object UserDB {
  final case class User(name: String)
}
