/*
 * Subclasses supply the command type and the argument check. toBundle writes the type and the
 * transaction under fixed keys, while fromBundle reads back only the transaction, because each
 * subclass fixes its own type.
 */
package com.renvozo.meipaimv.sdk.modelbase;

import android.os.Bundle;

/**
 * A request to the Meipai app, carried in the extras of the intent that starts it. The
 * transaction marks the request; the Meipai app returns it in its answer.
 */
public abstract class BaseRequest {

    /**
     * May be null; toBundle then stores a null string.
     */
    public String transaction;

    public abstract int getType();

    public abstract boolean checkArgs();

    public void toBundle(Bundle bundle) {
        bundle.putInt("mp_command_type", getType());
        bundle.putString("mp_transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString("mp_transaction");
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }
}
