package com.brilevia.slashyouth.bean.event;

//首页选了行业，任务页重新加载
public class TaskEvent {
}
