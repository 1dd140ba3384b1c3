package com.garnoro.pet.diary.bc.firebase;

/**
 * Fired by MainActivity's daily 18:00 alarm: the evening form of MorningReceiver's reminder.
 */
public class EveningReceiver extends MorningReceiver {

    @Override
    protected String message() {
        return "Good evening! Add today's entry to your pet's diary.";
    }

    @Override
    protected int notificationId() {
        return 10001;
    }
}
