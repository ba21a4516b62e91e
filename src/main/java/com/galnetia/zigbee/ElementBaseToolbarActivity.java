/*
 * Abstract subclass whose onCreate only delegates, inheriting ElementBaseActivity's
 * toolbar-and-content setup unchanged.
 */
package com.galnetia.zigbee;

import android.os.Bundle;
import android.support.annotation.Nullable;

public abstract class ElementBaseToolbarActivity extends ElementBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
