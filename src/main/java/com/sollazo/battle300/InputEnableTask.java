package com.sollazo.battle300;

import java.util.TimerTask;

/**
 * Makes the input active, so that losing focus from now on cancels it.
 */
public final class InputEnableTask extends TimerTask {
    public final MainActivity activity;

    public InputEnableTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Runs on the Timer's thread. Until it runs, losing focus does not cancel the input.
        activity.inputActive = true;
    }
}
