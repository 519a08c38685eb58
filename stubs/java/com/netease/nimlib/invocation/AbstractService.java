// Stand-in for the NIM SDK's AbstractService: begins the Transaction a service call answers.
package com.netease.nimlib.invocation;

public abstract class AbstractService {
    protected Transaction getTransaction() {
        return Transaction.begin();
    }
}
