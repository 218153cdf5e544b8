/*
 * Immutable pair of an int amount and a type string, returned through the c9.a_2 getters. The type
 * is stored exactly as given, with no null check.
 */
package model.amount;

import androidx.annotation.NonNull;

public final class TypedAmount implements c9.a_2 {

    public final int amount;

    public final String type;

    public TypedAmount(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    @Override
    public int getAmount() {
        return amount;
    }

    @NonNull
    @Override
    public String getType() {
        return type;
    }
}
