package com.dalrotor.core.data.dao

class NotificationDao : BaseDao()
