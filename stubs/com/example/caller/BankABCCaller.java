// Replacement for the ABC bank SDK's caller: finds the ABC bank app through the package manager and
// starts it with the host's package, activity, the call type and the order's token.
package com.example.caller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class BankABCCaller {
    private static final String BANK_PACKAGE = "com.android.bankabc";

    public static boolean isBankABCAvaiable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(BANK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startBankABC(Context context, String hostPackage, String hostActivity, String method,
                                    String tokenId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(BANK_PACKAGE);
        intent.putExtra("hostPackage", hostPackage);
        intent.putExtra("hostActivity", hostActivity);
        intent.putExtra("method", method);
        intent.putExtra("tokenId", tokenId);
        context.startActivity(intent);
    }
}
