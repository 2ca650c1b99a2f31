/*
 * Shows the customer's referral offer and code, read from a static ReferralDiscountDTO that must
 * be assigned before the activity starts, since this screen fetches nothing itself. onCreate sets
 * the layout, init binds views and stores the context, and setupComponents wires the back, copy
 * and share clicks and fills the texts. getPromotionData2 also caches the formatted amount,
 * currency code and referral code in fields, which onShare later reads to build the share message.
 */
package com.renvarel.hustle.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Constants.ApiConstants;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.ReferralDiscountDTO;
import com.renvarel.hustle.Toast.Toast;
import com.renvarel.hustle.Utilities.utils;

import java.text.DecimalFormat;

public class PromotionActivity extends AppCompatActivity {
    @BindView(R.id.tv_copy)
    TextView buttonCopy;
    @BindView(R.id.referal_code)
    TextView referalCode;
    @BindView(R.id.invite_layout)
    LinearLayout inviteLayout;
    @BindView(R.id.tv_heading)
    TextView tvHeading;
    @BindView(R.id.backButton)
    ImageView backButton;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.paragraph)
    TextView paragraphTextView;
    Context context;
    String currencyCode;
    String amount;
    /**
     * Formats amounts with at most two decimals and no trailing zeros, so 10.0 shows as "10" and
     * 3.456 as "3.46".
     */
    DecimalFormat df2 = new DecimalFormat("#.##");
    String code = null;

    APIInterface apiInterface;
    /**
     * Read in getPromotionData2 with no null check, so it must hold a customer with a referral
     * discount and currency before onCreate runs.
     */
    public static ReferralDiscountDTO referralDiscountDTO2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        init();
        setupComponents();
    }

    private void setupComponents() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });
        buttonCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The referral code text serves as both the clip's label and its content.
                ClipData clip = ClipData.newPlainText(referalCode.getText().toString(), referalCode.getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeCustomToast(context, getString(R.string.copied));
            }
        });
        // Fills amount, currencyCode and code before onCreate returns, so onShare finds them set
        // by the time any click can arrive.
        getPromotionData2();
        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onShare(v);
            }
        });
    }

    /**
     * Builds the heading as localized prefix, formatted amount, currency code and localized
     * suffix, so an amount of 10.0 appears as "10" between the two strings, then shows the
     * referral code and keeps amount, currency and code for sharing.
     */
    private void getPromotionData2() {
            referralDiscountDTO2.getCustomer();
            tvHeading.setText(this.getString(R.string.get_your)+" "+df2.format(referralDiscountDTO2.getCustomer().getReferralDiscount().getAmount()) +" " + referralDiscountDTO2.getCustomer().getReferralDiscount().getCurrency().getCurrencyCode() + " "+this.getString(R.string.free_credits));
            paragraphTextView.setText("#GoHustle! Give a friend " + df2.format(referralDiscountDTO2.getCustomer().getReferralDiscount().getAmount()) + " " + referralDiscountDTO2.getCustomer().getReferralDiscount().getCurrency().getCurrencyCode() + " when they sign up, and get " + referralDiscountDTO2.getCustomer().getReferralDiscount().getAmount() +" "+ referralDiscountDTO2.getCustomer().getReferralDiscount().getCurrency().getCurrencyCode()+" when they take their first ride");
            referalCode.setText(referralDiscountDTO2.getCustomer().getReferralCode());
            code = referralDiscountDTO2.getCustomer().getReferralCode();
            currencyCode = referralDiscountDTO2.getCustomer().getReferralDiscount().getCurrency().getCurrencyCode();
            amount = df2.format(referralDiscountDTO2.getCustomer().getReferralDiscount().getAmount());

    }

    private void onShare(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The message is the localized invite text, amount, currency code, a second localized
        // line, a newline, then ApiConstants.SHAREURL with the referral code appended directly.
        share.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.download_hustle_for_safe)+ " " + amount + " " + currencyCode + ". "+this.getString(R.string.yalla_let_go)+"\n" + ApiConstants.SHAREURL + code);
        // createChooser makes the user pick the target app each time instead of falling back on a
        // default.
        startActivity(Intent.createChooser(share, this.getString(R.string.share_using)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, using the context that init stored.
        utils.getCurrentLocaleForApi(context);
    }

    private void init() {
        // Must run after setContentView, because binding looks up each required view by id and
        // throws when the layout lacks one.
        ButterKnife.bind(this);
        context = this;
        apiInterface = ApiClient.getClient().create(APIInterface.class);
    }
}
