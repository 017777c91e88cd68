package com.telledex.punchback.billing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telledex.punchback.resources.IdRes;
import com.telledex.punchback.resources.LayoutRes;
import com.telledex.punchback.resources.StringIds;

/**
 * The upgrade screen: offers the $1 per month subscription. A paid purchase is recorded by
 * BillingHandler and closes the screen; otherwise the screen says the purchase did not go
 * through. Started with the extra "from" naming the screen that offered the upgrade.
 */
public class ECBBilling extends Activity implements BillingListener {
    private BillingHandler billing;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.ecb_billing);

        billing = new BillingHandler(this);
        statusText = (TextView) findViewById(IdRes.billing_status);

        Button subscribe = (Button) findViewById(IdRes.billing_subscribe);
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billing.purchase(ECBBilling.this);
            }
        });
        Button cancel = (Button) findViewById(IdRes.billing_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBillingResult(BillingResult result) {
        if (result.isSuccess()) {
            Toast.makeText(this, StringIds.billing_thanks, Toast.LENGTH_LONG).show();
            finish();
        } else {
            statusText.setText(StringIds.billing_not_completed);
        }
    }
}
