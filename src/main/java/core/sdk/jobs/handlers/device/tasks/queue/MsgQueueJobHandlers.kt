package core.sdk.jobs.handlers.device.tasks.queue

import com.gallarix.core.common.jobs.UnavailableJobHandler

/* The three message-queue jobs: no file of the program holds the queues they drain. */

class DeviceMsgQueueJobHandler : UnavailableJobHandler("DEVICE_MSG_QUEUE_JOB")

class EventMsgQueueJobHandler : UnavailableJobHandler("EVENT_MSG_QUEUE_JOB")

class RetryMsgQueueJobHandler : UnavailableJobHandler("RETRY_MSG_QUEUE_JOB")
