package com.baidu.location.indoor;

import java.util.TimerTask;

//o每30毫秒运行一次的步伐检测任务
class q extends TimerTask {
    final o a;

    q(o owner) {
        a = owner;
    }

    @Override
    public void run() {
        a.l();
    }
}
