// Stand-in for Firebase Instance ID: the maker's Firebase project can't be had, so no id is ever issued.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task

class FirebaseInstanceId private constructor() {
    val instanceId = Task<InstanceIdResult>()

    companion object {
        private val sInstance = FirebaseInstanceId()
        @JvmStatic fun getInstance() = sInstance
    }
}

interface InstanceIdResult
