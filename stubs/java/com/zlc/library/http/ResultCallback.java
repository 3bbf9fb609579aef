// Stand-in for the com.zlc.library HTTP helper, which no registry serves: a parsed answer.
package com.zlc.library.http;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception e);
}
