/*
 * A Runnable that calls refreshLevel on the activity. finishLevel posts it to run two seconds
 * after a level is solved.
 */
package com.pelmedex.drawline;

final class LoadLevelTask implements Runnable {

    private MainActivity activity;

    LoadLevelTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshLevel();
    }
}
