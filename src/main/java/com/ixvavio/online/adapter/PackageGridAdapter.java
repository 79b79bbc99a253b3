/*
 * Binds each Packages entry to a grid cell that shows its name, its price and a totals line. The
 * global LocalData.Is_Subscribed flag and the item's bought, version and free-test fields decide
 * which action views are visible. Click handlers copy the item's fields into static LocalData
 * fields and start the details or purchase activity; the intents carry no extras, so those fields
 * are the only channel for the selection. The give-test action instead shows one shared
 * CustomDialogClass, which starts one of two test instruction screens. Clicks on old-version
 * packages open an alert dialog instead.
 */
package com.ixvavio.online.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixvavio.online.LocalData;
import com.ixvavio.online.R;
import com.ixvavio.online.activity.PackageDetailsActivity;
import com.ixvavio.online.activity.PurchasePackageActivity;
import com.ixvavio.online.activity.TestInstructionWebViewActivity;
import com.ixvavio.online.activity.TestInstructionsActivity;
import com.ixvavio.online.model.Packages;

import java.util.ArrayList;
import java.util.List;

public class PackageGridAdapter extends BaseAdapter {

    /**
     * Used to inflate cells, start activities and build both dialogs; CustomDialogClass reads this
     * field through its enclosing instance.
     */
    private Context context;
    LayoutInflater layoutInflater;
    Context mCtx;
    int[] mImg;
    String userId;
    CustomDialogClass cdd;
    /**
     * The caller's list is held by reference, so getCount and getView see any later changes made
     * to it.
     */
    private List<Packages> names;
    private ArrayList<String> courseId;
    private int mSelectedPosition = -1;


    public PackageGridAdapter(Context context, List<Packages> label) {
        this.context = context;
        names = label;
        layoutInflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One dialog per adapter is reused for every give-test click; it must be built after
        // context is assigned, because its constructor passes that field to Dialog.
        cdd = new CustomDialogClass();
    }


    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so an item click's id tells nothing about which package was
        // chosen.
        return 0;
    }

    /**
     * getView fills a fresh Holders on each call and does not attach it to the view, so
     * findViewById runs on every bind.
     */
    public class Holders {
        TextView textViewBuy, textViewSubscribedPackages, textViewPackageDetail, textViewGiveTest, textPrice, textPackageName, textTotal;
        ImageView freeTestDemoImage, oldTestImage;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a missing convertView is inflated; a reused cell keeps the visibility, enabled
        // state and listeners set for its previous item until the branches below overwrite them.
        if (convertView == null)
            convertView = layoutInflater.inflate(R.layout.single_package_grid_item, null);

        final Holders holder = new Holders();

        holder.textViewBuy = convertView.findViewById(R.id.buyTest);

        holder.textViewSubscribedPackages = (TextView) convertView.findViewById(R.id.textView_PackageDetails);

        holder.textViewPackageDetail = (TextView) convertView.findViewById(R.id.textView_buy);

        holder.textViewGiveTest = (TextView) convertView.findViewById(R.id.giveTest);

        holder.textPrice = (TextView) convertView.findViewById(R.id.package_price);

        holder.textPackageName = convertView.findViewById(R.id.text_package_name);

        holder.textTotal = convertView.findViewById(R.id.text_total);

        holder.freeTestDemoImage = convertView.findViewById(R.id.imageView);

        holder.oldTestImage = convertView.findViewById(R.id.oldTestimageView);


        // Final so the click listeners created below capture this row's item.
        final Packages item = names.get(position);
        String packageName = item.getPackageName();
        holder.textPackageName.setText(packageName);
        // A price of 499 is shown as "499/-".
        String price = item.getPackagePrice() + "/-";
        holder.textPrice.setText(price);

        // An item with 10 tests and 6 months shows "Total Tests 10,Validity 6 months".
        String totalTestsAndValidity = "Total Tests " + item.getTotalTest() + "," + "Validity " + item.getPackageTime() + " months";
        holder.textTotal.setText(totalTestsAndValidity);

//Check Subscribed
        if (LocalData.Is_Subscribed.equals("true")) {
            // When the global flag is the string "true", the details, give-test and buy views are
            // hidden whatever the item's bought field holds.
            holder.textViewPackageDetail.setVisibility(View.GONE);
            holder.textViewGiveTest.setVisibility(View.GONE);
            holder.textViewBuy.setVisibility(View.GONE);
            // For old-version packages the subscribed-packages view gets the alert listener; the
            // early return skips the common listeners below, which would otherwise replace it.
            if (item.getPackageVersion().equals("old")) {
                holder.freeTestDemoImage.setVisibility(View.GONE);
                holder.oldTestImage.setVisibility(View.VISIBLE);
                holder.textViewSubscribedPackages.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        oldPackageAlert();
                    }
                });
                return convertView;
            } else {
                holder.freeTestDemoImage.setVisibility(View.GONE);
                holder.oldTestImage.setVisibility(View.GONE);
            }

        } else {
            // The match ignores case, so "Yes" and "YES" also count as bought; getBought() must
            // not be null here because it is dereferenced.
            if (item.getBought().equalsIgnoreCase("yes")) {
                holder.textViewPackageDetail.setVisibility(View.GONE);
                holder.textViewGiveTest.setVisibility(View.VISIBLE);
                holder.textViewBuy.setVisibility(View.VISIBLE);
                holder.textViewSubscribedPackages.setVisibility(View.VISIBLE);
                holder.freeTestDemoImage.setVisibility(View.GONE);
                holder.oldTestImage.setVisibility(View.GONE);
            } else {
                holder.textViewSubscribedPackages.setVisibility(View.GONE);
                holder.textViewPackageDetail.setVisibility(View.VISIBLE);
                // An unbought old package shows buy and details, both wired to the alert;
                // returning early keeps the listeners further down from replacing them.
                if (item.getPackageVersion().equals("old")) {
                    holder.textViewBuy.setVisibility(View.VISIBLE);
                    holder.textViewGiveTest.setVisibility(View.GONE);
                    holder.freeTestDemoImage.setVisibility(View.GONE);
                    holder.oldTestImage.setVisibility(View.VISIBLE);
                    holder.textViewPackageDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            oldPackageAlert();
                        }
                    });

                    holder.textViewBuy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            oldPackageAlert();
                        }
                    });
                    return convertView;

                } else {
                    // Re-enabled on every bind of a new-version unbought package, because a reused
                    // cell may hold a previous item's state.
                    holder.textViewPackageDetail.setEnabled(true);
                    holder.textViewGiveTest.setEnabled(true);
                    holder.textViewBuy.setEnabled(true);
                    // A free test id of "0" hides give test and shows buy, whatever the free_test
                    // field holds.
                    if (item.getFree_test_id().equals("0")) {
                        holder.textViewGiveTest.setVisibility(View.GONE);
                        holder.textViewBuy.setVisibility(View.VISIBLE);
                        holder.freeTestDemoImage.setVisibility(View.GONE);
                        holder.oldTestImage.setVisibility(View.GONE);
                    } else {
                        holder.textViewGiveTest.setVisibility(View.VISIBLE);
                        holder.textViewBuy.setVisibility(View.GONE);
                        holder.freeTestDemoImage.setVisibility(View.VISIBLE);
                        holder.oldTestImage.setVisibility(View.GONE);
                        // The check is against the literal text "null", not a Java null. With id
                        // "12" and free_test "null", give test is hidden and buy is shown, while
                        // the demo image stays visible.
                        if (item.getFree_test().equals("null")) {
                            holder.textViewGiveTest.setVisibility(View.GONE);
                            holder.textViewBuy.setVisibility(View.VISIBLE);
                        } else {
                            holder.textViewGiveTest.setVisibility(View.VISIBLE);
                            holder.textViewBuy.setVisibility(View.GONE);
                        }
                    }
                }

            }
        }

        // This and the three listeners below are reached for subscribed new-version, bought, and
        // unbought new-version packages; setting them on every bind replaces listeners left on a
        // reused cell.
        holder.textViewSubscribedPackages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Every field is written before startActivity. ATTACHMENT_ID and TEST_ID are reset
                // to "0" because the other adapters store test and subject ids in the same static
                // fields.
                Intent packageDetail = new Intent(context, PackageDetailsActivity.class);
                LocalData.PACKAGE_ID = item.getPackageId();
                LocalData.PACKAGE_PRICE = item.getPackagePrice();
                LocalData.Package_Name = item.getPackageName();
                LocalData.Package_Description = item.getPackageDescription();
                LocalData.Package_Validity = item.getPackageTime();
                LocalData.Package_TotalTests = item.getTotalTest();
                LocalData.UPDATED_PACKAGE_PRICE = item.getPackagePrice();
                LocalData.NEW_PACKAGE = item.getNewApiPackage();
                LocalData.PACKAGE_TYPE = "package";
                LocalData.ATTACHMENT_ID = "0";
                LocalData.TEST_ID = "0";
                context.startActivity(packageDetail);

            }
        });

        // Writes the same fields and opens the same screen as the subscribed-packages view above.
        holder.textViewPackageDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent packageDetail = new Intent(context, PackageDetailsActivity.class);
                LocalData.PACKAGE_ID = item.getPackageId();
                LocalData.PACKAGE_PRICE = item.getPackagePrice();
                LocalData.Package_Name = item.getPackageName();
                LocalData.Package_Description = item.getPackageDescription();
                LocalData.Package_Validity = item.getPackageTime();
                LocalData.Package_TotalTests = item.getTotalTest();
                LocalData.UPDATED_PACKAGE_PRICE = item.getPackagePrice();
                LocalData.NEW_PACKAGE = item.getNewApiPackage();
                LocalData.PACKAGE_TYPE = "package";
                LocalData.ATTACHMENT_ID = "0";
                LocalData.TEST_ID = "0";
                context.startActivity(packageDetail);

            }
        });


        holder.textViewGiveTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts no activity itself: it stores the package, sets Free_Test to "Yes" and
                // sets TEST_ID to the free test id, and then the activity picked in the dialog
                // runs with these values.
                LocalData.PACKAGE_ID = item.getPackageId();
                LocalData.PACKAGE_PRICE = item.getPackagePrice();
                LocalData.UPDATED_PACKAGE_PRICE = item.getPackagePrice();
                LocalData.NEW_PACKAGE = item.getNewApiPackage();
                LocalData.PACKAGE_TYPE = "package";
                LocalData.Free_Test="Yes";
                LocalData.ATTACHMENT_ID = "0";
                LocalData.TEST_ID = item.getFree_test_id();


                // Dialog.onCreate runs on the first show only, so the dialog layout is inflated
                // once and later clicks reuse it.
                cdd.show();

            }
        });

        // Unlike give test, buy resets TEST_ID to "0" and does not touch Free_Test, so a "Yes"
        // left by an earlier give-test click remains.
        holder.textViewBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent give = new Intent(context, PurchasePackageActivity.class);
                LocalData.PACKAGE_ID = item.getPackageId();
                LocalData.PACKAGE_PRICE = item.getPackagePrice();
                LocalData.UPDATED_PACKAGE_PRICE = item.getPackagePrice();
                LocalData.NEW_PACKAGE = item.getNewApiPackage();
                LocalData.PACKAGE_TYPE = "package";
                LocalData.ATTACHMENT_ID = "0";
                LocalData.TEST_ID = "0";
                context.startActivity(give);
            }
        });

        return convertView;
    }

    /**
     * Builds a new AlertDialog on every call; its single OK button cancels it.
     */
    private void oldPackageAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle("Important Notice");

        alertDialog.setMessage("Old Package Are Removed!Please call Below Number" + "\n" + "+915550100000, 5550100001, 5550100002,5550100003, 5550100000 ");

        alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }


    /**
     * An inner, non-static class, so it can reach the adapter's context for its super call and its
     * activity intents.
     */
    class CustomDialogClass extends Dialog implements android.view.View.OnClickListener {

        public Button oldViewButton;

        public Button newViewButton;

        TextView dialogMessageTextview;


        /**
         * Reads the outer context field, so the adapter must assign it before creating this
         * dialog.
         */
        public CustomDialogClass() {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ButterKnife.inject(this);
            // Android requires window features to be requested before content is set, so this call
            // must stay above setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.test_view_option_dialog);
            oldViewButton = findViewById(R.id.old_view);
            newViewButton = findViewById(R.id.new_view);
            dialogMessageTextview = findViewById(R.id.dialog_info);
            dialogMessageTextview.setText("Please select one of the view :-");
            oldViewButton.setOnClickListener(this);
            newViewButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Either button starts its activity and then dismisses; any other id only dismisses.
            switch (v.getId()) {

                case R.id.old_view:
                    Intent oldTest = new Intent(context, TestInstructionsActivity.class);
                    context.startActivity(oldTest);
                    dismiss();
                    break;

                case R.id.new_view:
                    Intent newTest = new Intent(context, TestInstructionWebViewActivity.class);
                    context.startActivity(newTest);
                    dismiss();
                    break;
                default:
                    dismiss();
                    break;
            }
        }
    }
}
