// Stand-in for Play services' Task, for the Firebase stand-ins: it never succeeds.
package com.google.android.gms.tasks

class Task<T> {
    fun addOnSuccessListener(listener: (T) -> Unit) = this
}
