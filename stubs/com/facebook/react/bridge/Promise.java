// Stand-in for React Native's Promise: hands a method's result back to JS.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);
}
