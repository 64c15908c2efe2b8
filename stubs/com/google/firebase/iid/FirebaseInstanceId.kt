// Stand-in for Firebase Instance ID: the maker's Firebase project can't be had, so no id is ever issued.
package com.google.firebase.iid

class FirebaseInstanceId {
    val instanceId = Task()

    class Task {
        fun addOnSuccessListener(listener: (Any) -> Unit) = this
    }

    companion object {
        fun getInstance() = FirebaseInstanceId()
    }
}
