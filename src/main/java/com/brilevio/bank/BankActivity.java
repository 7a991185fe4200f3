/*
 * Hands an order token to another app through BankABCCaller and reports back to JavaScript when
 * the user returns. pay runs in the first onStart and is guarded by isOpen, because onStart runs
 * again after returning. onResume uses isSend to skip the first resume. Each later resume sends
 * the "pageShow" event through EventEmitter and finishes the activity.
 */
package com.brilevio.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenbevio.boatapp.R;
import com.brilevio.BaseActivity;
import com.example.caller.BankABCCaller;

public class BankActivity extends BaseActivity {
    private boolean isSend;
    private boolean isOpen;

    ImageView imgBack;

    public static void launchActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, BankActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abc);
        initView();
    }

    protected void initView() {
        imgBack = findViewById(R.id.left_image);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also fires when the user comes back from the other app, so without isOpen the
        // payment would start a second time.
        if(!isOpen) {
            isOpen = true;
            pay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Trace: create, start (pay), resume (isSend becomes true), pause to the other app, resume
        // (pageShow and finish). The first resume only sets the flag.
        if (isSend) {
            EventEmitter.pageShow();
            finish();
        } else {
            isSend = true;
        }
    }

    public void pay() {


        // Comes from abcPay's bundle, which holds an empty string when JavaScript omitted tokenId.
        String tokenId = getIntent().getStringExtra("tokenId");
        if(BankABCCaller.isBankABCAvaiable(BankActivity.this)) {
            // Passes the host package, the full class name of this activity, the call type "pay"
            // and the order token.
            BankABCCaller.startBankABC(BankActivity.this,
                    "com.fenbevio.goodsapp",  // 宿主 app 包名
                    "com.brilevio.bank.BankActivity",  // 宿主 activity 全名
                    "pay",  // 调用类型
                    tokenId);  // 宿主传给FRP的订单信息
        } else {
            // If the app is unavailable, the activity stays open after the toast and nothing is
            // sent to JavaScript unless a later resume occurs.
            Toast.makeText(BankActivity.this, "没安装农行掌银，或已安装农行掌银版本不支持", Toast.LENGTH_LONG).show();
        }
    }

}
