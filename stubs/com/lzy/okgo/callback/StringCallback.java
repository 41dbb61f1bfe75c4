/* Stand-in for OkGo's StringCallback (com.lzy.okgo.callback): the answer's body as a String. */
package com.lzy.okgo.callback;

public abstract class StringCallback extends Callback<String> {
}
