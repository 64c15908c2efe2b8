// Stand-in for Realm's primary key (see io/realm/Realm.kt).
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
annotation class PrimaryKey
