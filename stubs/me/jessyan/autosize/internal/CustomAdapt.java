/* Stand-in for AndroidAutoSize's CustomAdapt (me.jessyan.autosize.internal): the interface the screens implement. */
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
