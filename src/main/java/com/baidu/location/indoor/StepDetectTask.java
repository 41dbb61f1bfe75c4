/*
 * Timer task that, on every run, calls detectStep on the owner object handed to its constructor.
 */
package com.baidu.location.indoor;

import java.util.TimerTask;

//o每30毫秒运行一次的步伐检测任务
class StepDetectTask extends TimerTask {
    final o detector;

    StepDetectTask(o owner) {
        detector = owner;
    }

    @Override
    public void run() {
        detector.detectStep();
    }
}
