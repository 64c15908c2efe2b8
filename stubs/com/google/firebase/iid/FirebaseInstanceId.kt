// Stand-in for Firebase Instance ID: the maker's Firebase project can't be had, so no id is ever issued.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task

class FirebaseInstanceId {
    val instanceId = Task<InstanceIdResult>()

    companion object {
        fun getInstance() = FirebaseInstanceId()
    }
}

interface InstanceIdResult
