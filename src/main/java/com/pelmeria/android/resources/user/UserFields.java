/*
 * Carries no fields; its string form is always "[]".
 */
package com.pelmeria.android.resources.user;

public class UserFields {

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("[");

        sb.append("]");

        return sb.toString();
    }

}
