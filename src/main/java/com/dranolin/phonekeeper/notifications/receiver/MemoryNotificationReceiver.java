package com.dranolin.phonekeeper.notifications.receiver;

import app.task.receiver.TaskReminderReceiver;

/**
 * Alarm target of the daily storage reminder (TaskType.TASK_MEMORY); TaskReminderReceiver shows
 * the notification and sets the next alarm for this class.
 */
public class MemoryNotificationReceiver extends TaskReminderReceiver {
}
