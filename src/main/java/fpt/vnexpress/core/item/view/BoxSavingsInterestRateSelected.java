/*
 * Shows one chosen bank's savings rates for 1, 3, 6, 9 and 12 month terms, both offline and
 * online, with special-offer text and an optional note. When no bank is given, it shows a prompt
 * to pick one instead. The constructor binds every view, hides the note, fills the data through
 * setDataBank when a bank is passed, and lets setViewBox choose between the rate panel and the
 * prompt panel. It then wires the clicks and applies the theme. setDataBank can be called again
 * later to show another bank, and reloadTheme can be called again to follow a day/night switch.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.model.widget.Bank;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;

public class BoxSavingsInterestRateSelected extends FrameLayout {

    private LayoutInflater inflater;
    /**
     * ln_not_bank is the panel shown in place of the rates when there is no bank. reloadTheme only
     * swaps the background of lnNotBankCChild.
     */
    private LinearLayout humburger_bank, ln_not_bank, lnNotBankCChild;
    private TextView title_bank;
    /**
     * The rate_N and special_N cells are filled by setDataBank. The offline set comes from the
     * given bank, and the online set comes from the entry Bank.getBankOnline returns for the same
     * order.
     */
    private TextView rate_1_offline;
    private TextView rate_3_offline;
    private TextView rate_6_offline;
    private TextView rate_9_offline;
    private TextView rate_12_offline;
    private TextView special_1_offline;
    private TextView special_3_offline;
    private TextView special_6_offline;
    private TextView special_9_offline;
    private TextView special_12_offline;
    private TextView rate_1_online;
    private TextView rate_3_online;
    private TextView rate_6_online;
    private TextView rate_9_online;
    private TextView rate_12_online;
    private TextView special_1_online;
    private TextView special_3_online;
    private TextView special_6_online;
    private TextView special_9_online;
    private TextView special_12_online;
    private LinearLayout compare_bank_one;
    private LinearLayout view_note_bank;
    private TextView text_note;
    private TextView text_compare_bank;
    private LinearLayout ln_bank_follow;
    private LinearLayout compare_bank_two;
    private LinearLayout add_bank;
    private View lineBottom, lineBoxBank;
    private TextView txtTitle, txtSub, txtSubCompare;


    /**
     * bank may be null. The view then shows only the choose-bank prompt, and the rate cells keep
     * their layout defaults.
     */
    public BoxSavingsInterestRateSelected(final Context context, Bank bank) {
        super(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_savings_interest_rate_selected, this);

        setMinimumWidth((int) AppUtils.getScreenWidth());

        humburger_bank = findViewById(R.id.humburger_bank);
        title_bank = findViewById(R.id.title_bank);
        rate_1_offline = findViewById(R.id.rate_1_offline);
        rate_3_offline = findViewById(R.id.rate_3_offline);
        rate_6_offline = findViewById(R.id.rate_6_offline);
        rate_9_offline = findViewById(R.id.rate_9_offline);
        rate_12_offline = findViewById(R.id.rate_12_offline);
        special_1_offline = findViewById(R.id.special_1_offline);
        special_3_offline = findViewById(R.id.special_3_offline);
        special_6_offline = findViewById(R.id.special_6_offline);
        special_9_offline = findViewById(R.id.special_9_offline);
        special_12_offline = findViewById(R.id.special_12_offline);
        rate_1_online = findViewById(R.id.rate_1_online);
        rate_3_online = findViewById(R.id.rate_3_online);
        rate_6_online = findViewById(R.id.rate_6_online);
        rate_9_online = findViewById(R.id.rate_9_online);
        rate_12_online = findViewById(R.id.rate_12_online);
        special_1_online = findViewById(R.id.special_1_online);
        special_3_online = findViewById(R.id.special_3_online);
        special_6_online = findViewById(R.id.special_6_online);
        special_9_online = findViewById(R.id.special_9_online);
        special_12_online = findViewById(R.id.special_12_online);
        compare_bank_one = findViewById(R.id.compare_bank_one);
        view_note_bank = findViewById(R.id.view_note_bank);
        text_note = findViewById(R.id.text_note);
        text_compare_bank = findViewById(R.id.text_compare_bank);
        ln_bank_follow = findViewById(R.id.ln_bank_follow);
        compare_bank_two = findViewById(R.id.compare_bank_two);
        add_bank = findViewById(R.id.add_bank);
        ln_not_bank = findViewById(R.id.ln_not_bank);
        lnNotBankCChild = findViewById(R.id.ln_not_bank_child);
        lineBottom = findViewById(R.id.line_bottom);
        lineBoxBank = findViewById(R.id.line_box_bank);
        txtSub = findViewById(R.id.txtSub);
        txtTitle = findViewById(R.id.txtTitle);
        txtSubCompare = findViewById(R.id.txtSubCompare);

        // The note starts hidden and becomes visible only when setDataBank finds a non-blank note.
        view_note_bank.setVisibility(GONE);

        // setDataBank also ignores a bank whose order is null or empty. Such a bank leaves the
        // rate cells untouched, while setViewBox below still shows the rate panel.
        if (bank != null) {
            setDataBank(bank);
        }

        // This call runs even for a null bank, and it is the only call that can show the prompt
        // panel, because setDataBank returns early on null.
        setViewBox(bank);

        // Fonts are validated only for the title and the prompt panel, not for the rate cells.
        MerriweatherFontUtils.validateFonts(title_bank);
        MerriweatherFontUtils.validateFonts(ln_not_bank);

        // The hamburger control and add_bank both open the bank chooser under CHOOSE_BANK, so the
        // host activity handles either the same way. Each click does nothing when the context is
        // not a BaseActivity.
        humburger_bank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity baseActivity = null;
                if (context instanceof BaseActivity) {
                    baseActivity = (BaseActivity) context;
                }
                if (baseActivity != null) {
                    baseActivity.startActivityForResult(new Intent(getContext(),
                            ClassUtils.getActivityChooseBank(getContext())), CodeUtils.CHOOSE_BANK);
                }
            }
        });

        // compare_bank_one and compare_bank_two both open the comparison screen without expecting
        // a result.
        compare_bank_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity baseActivity = null;
                if (context instanceof BaseActivity) {
                    baseActivity = (BaseActivity) context;
                }
                if (baseActivity != null) {
                    baseActivity.startActivity(new Intent(getContext(),
                            ClassUtils.getActivityCompareBank(getContext())));
                }
            }
        });

        add_bank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity baseActivity = null;
                if (context instanceof BaseActivity) {
                    baseActivity = (BaseActivity) context;
                }
                if (baseActivity != null) {
                    baseActivity.startActivityForResult(new Intent(getContext(),
                            ClassUtils.getActivityChooseBank(getContext())), CodeUtils.CHOOSE_BANK);
                }
            }
        });

        compare_bank_two.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity baseActivity = null;
                if (context instanceof BaseActivity) {
                    baseActivity = (BaseActivity) context;
                }
                if (baseActivity != null) {
                    baseActivity.startActivity(new Intent(getContext(),
                            ClassUtils.getActivityCompareBank(getContext())));
                }
            }
        });

        // The theme is applied last because it touches views bound above.
        reloadTheme();

    }

    /**
     * A non-null bank shows ln_bank_follow and hides ln_not_bank; null does the reverse.
     */
    private void setViewBox(Bank bank) {
        if (bank != null) {
            ln_bank_follow.setVisibility(VISIBLE);
            ln_not_bank.setVisibility(GONE);
        } else {
            ln_bank_follow.setVisibility(GONE);
            ln_not_bank.setVisibility(VISIBLE);
        }
    }

    /**
     * Colors are chosen from ConfigUtils.isNightMode on every call. text_compare_bank is recolored
     * only in the night branch, and the 0.7 alpha of txtSubCompare is set only in the day branch.
     * Each therefore keeps the value from an earlier call when the other branch runs.
     */
    public void reloadTheme() {
        if (ConfigUtils.isNightMode(getContext())) {
            text_compare_bank.setTextColor(Color.parseColor("#CDCDCD"));
            lineBottom.setBackgroundColor(getContext().getColor(R.color.line_nm));
            lineBoxBank.setBackgroundColor(getContext().getColor(R.color.line_nm));
            lnNotBankCChild.setBackgroundResource(R.drawable.bg_button_border_round_gray_nm);
            txtTitle.setTextColor(getContext().getColor(R.color.text_title_nm));
            txtSub.setTextColor(getContext().getColor(R.color.text_sub_folder_nm));
            txtSubCompare.setTextColor(getContext().getColor(R.color.text_sub_folder_nm));
        } else {
            lineBottom.setBackgroundColor(getContext().getColor(R.color.line));
            lineBoxBank.setBackgroundColor(getContext().getColor(R.color.line));
            lnNotBankCChild.setBackgroundResource(R.drawable.bg_button_border_round_gray);
            txtTitle.setTextColor(getContext().getColor(R.color.text_title));
            txtSub.setTextColor(getContext().getColor(R.color.text_title));
            txtSubCompare.setTextColor(getContext().getColor(R.color.text_title));
            txtSubCompare.setAlpha(0.7f);
        }
    }

    /**
     * Fills the cells for bank and its online counterpart, and does nothing unless order is
     * non-empty. order must parse as an int, or Integer.parseInt throws NumberFormatException; for
     * order "3" the online entry comes from Bank.getBankOnline(context, 3). The special_N and note
     * fields of both banks must be non-null, because equals and trim are called on them.
     */
    public void setDataBank(Bank bank) {
        if (bank != null && bank.order != null && !bank.order.equals("")) {

            Bank bankOnline = Bank.getBankOnline(getContext(), Integer.parseInt(bank.order));

            // Hiding the note first clears a note left by a previously shown bank when the new
            // bank has none.
            view_note_bank.setVisibility(GONE);

            title_bank.setText(bank.name_bank);
            // A zero rate is shown as "-", and any other value is shown by string concatenation.
            rate_1_offline.setText(bank.rate_1 == 0 ? "-" : bank.rate_1 + "");
            rate_3_offline.setText(bank.rate_3 == 0 ? "-" : bank.rate_3 + "");
            rate_6_offline.setText(bank.rate_6 == 0 ? "-" : bank.rate_6 + "");
            rate_9_offline.setText(bank.rate_9 == 0 ? "-" : bank.rate_9 + "");
            rate_12_offline.setText(bank.rate_12 == 0 ? "-" : bank.rate_12 + "");
            // Both branches of this test yield the special text itself, so an empty string stays
            // empty.
            special_1_offline.setText(!bank.special_1.equals("") ? bank.special_1 : "");
            special_3_offline.setText(!bank.special_3.equals("") ? bank.special_3 : "");
            special_6_offline.setText(!bank.special_6.equals("") ? bank.special_6 : "");
            special_9_offline.setText(!bank.special_9.equals("") ? bank.special_9 : "");
            special_12_offline.setText(!bank.special_12.equals("") ? bank.special_12 : "");

            // A note that is only whitespace counts as no note.
            if (!bank.note.trim().equals("")) {
                view_note_bank.setVisibility(VISIBLE);
                text_note.setText(bank.note);
            }

            // When no online entry exists for this order, the online rate cells show "-" and the
            // online special cells are cleared.
            if (bankOnline != null) {

                rate_1_online.setText(bankOnline.rate_1 == 0 ? "-" : bankOnline.rate_1 + "");
                rate_3_online.setText(bankOnline.rate_3 == 0 ? "-" : bankOnline.rate_3 + "");
                rate_6_online.setText(bankOnline.rate_6 == 0 ? "-" : bankOnline.rate_6 + "");
                rate_9_online.setText(bankOnline.rate_9 == 0 ? "-" : bankOnline.rate_9 + "");
                rate_12_online.setText(bankOnline.rate_12 == 0 ? "-" : bankOnline.rate_12 + "");
                special_1_online.setText(!bankOnline.special_1.equals("") ? bankOnline.special_1 : "");
                special_3_online.setText(!bankOnline.special_3.equals("") ? bankOnline.special_3 : "");
                special_6_online.setText(!bankOnline.special_6.equals("") ? bankOnline.special_6 : "");
                special_9_online.setText(!bankOnline.special_9.equals("") ? bankOnline.special_9 : "");
                special_12_online.setText(!bankOnline.special_12.equals("") ? bankOnline.special_12 : "");

                // This check runs after the offline one, so a non-blank online note replaces the
                // offline note in the single text_note field.
                if (!bankOnline.note.trim().equals("")) {
                    view_note_bank.setVisibility(VISIBLE);
                    text_note.setText(bankOnline.note);
                }
            } else {
                rate_1_online.setText("-");
                rate_3_online.setText("-");
                rate_6_online.setText("-");
                rate_9_online.setText("-");
                rate_12_online.setText("-");
                special_1_online.setText("");
                special_3_online.setText("");
                special_6_online.setText("");
                special_9_online.setText("");
                special_12_online.setText("");
            }

            // Shows the rate panel; this line is reached only for a bank that passed the order
            // check.
            setViewBox(bank);
        }
    }

}
