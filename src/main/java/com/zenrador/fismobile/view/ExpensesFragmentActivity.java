/*
 * Hosts the expense screens of the claims area and moves between them by fragment tag. The public
 * navigation methods build argument Bundles (the expense under "EXPENSE", and a ContributionFlow
 * under "flow" where needed) and pass them to the base class's pop and show methods.
 * createFragment maps each expense tag to its fragment class when the base class returns none.
 * Reimbursement takes two steps: requestReimbursement fetches the receipt file through the sender
 * fragment when the expense has one, and submitClaim builds a Claim, turns it into JSON and opens
 * the add-claim fragment. Network replies come back through callback objects kept in fields.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenrador.data.Claim;
import com.zenrador.data.Expense;
import com.zenrador.data.ExpensesList;
import com.zenrador.data.Receipt;
import com.zenrador.data.ReceiptToAdd;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.view.contribution.ContributionFlow;
import com.zenrador.transport.ExpenseDetailsRequest;
import com.zenrador.transport.ExpenseFileKeyRequest;
import com.zenrador.util.AppUtils;
import com.zenrador.util.DateUtils;
import com.zenrador.util.ExpenseAmounts;
import com.tasc_wealthcare.fismobile.R;

public class ExpensesFragmentActivity extends ClaimsBaseActivity
{
    /**
     * Kept while its request is in flight, and replaced each time requestExpenseDetails sends a
     * new request.
     */
    private ExpenseDetailsCallback expenseDetailsCallback;
    /**
     * Built with both this activity and the expense being reimbursed, so that expense is at hand
     * when the receipt-file request answers.
     */
    private ExpenseFileCallback expenseFileCallback;


    @Override
    protected int getActionBarLayoutId()
    {
        //Phones and tablets use different action bar layouts
        return FisApplication.isPhone() ? R.layout.action_bar_layout_expenses :
        R.layout.action_bar_layout_expenses_tablet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // Runs only on a fresh start; after recreation the framework restores the fragments that
        // were showing, and opening the list again would stack it twice.
        if (savedInstanceState == null)
        {
            reopenExpensesList();
        }

        // Both action bar layouts from getActionBarLayoutId must contain add_button and
        // info_button, or findViewById returns null and this call throws.
        getActionBarHelper().getActionBarView().findViewById(R.id.add_button)
            .setOnClickListener(new AddButtonListener(this));

        getActionBarHelper().getActionBarView().findViewById(R.id.info_button)
            .setOnClickListener(new InfoButtonListener(this));


    }


    @Override
    protected void onSaveInstanceState(Bundle outState)
    {

        if (outState == null)
        {
            outState = new Bundle();
        }

        super.onSaveInstanceState(outState);

    }


    /**
     * Pops back to and reopens the expenses list
     */
    public void reopenExpensesList()
    {
        // The list tag is popped inclusively before it is shown, so the list is never stacked on
        // an older copy of itself.
        this.popFragmentInclusive("EXPENSES_LIST_FRAGMENT");
        this.showFragmentDetailed("EXPENSES_LIST_FRAGMENT", new Bundle(), true, false, true);
    }


    @Override
    protected ActivityType getClaimType()
    {
        return ActivityType.TYPE_EXPENSES;
    }


    @Override
    protected BaseFragment createFragment(String tag, Bundle args, boolean pushToBackStack)
    {

        // The base class gets the first chance at every tag; the expense tags below are matched
        // only when it returns null, and an unknown tag falls through to default and returns null.
        BaseFragment frag = super.createFragment(tag, args, pushToBackStack);

        if (frag == null)
        {
            //@formatter:off
            switch (tag)
            {
                case "EXPENSES_LIST_FRAGMENT":
                   frag= this.instantiateFragment("EXPENSES_LIST_FRAGMENT", ExpensesFragment.class, args);
                   break;

                case "EXPENSE_DETAILS_FRAGMENT":
                    frag = this.instantiateFragment("EXPENSE_DETAILS_FRAGMENT", ExpenseDetailsFragment.class, args);
                break;
                
                case "EXPENSE_PREVIEW_FRAGMENT":
                    frag = this.instantiateFragment("EXPENSE_PREVIEW_FRAGMENT", ExpensePreviewFragment.class , args);
                break;

                case "EXPENSE_SUCCESS_FRAGMENT":
                    frag =  instantiateFragment("EXPENSE_SUCCESS_FRAGMENT", ExpenseSuccessFragment.class , args);
                break;

                case "EXPENSES_SUMMARY_FRAGMENT":
                    frag = instantiateFragment("EXPENSES_SUMMARY_FRAGMENT", ExpenseSummaryFragment.class , args);
                break;

                case "ADD_EXPENSE_FRAGMENT":
                    frag = instantiateFragment("ADD_EXPENSE_FRAGMENT", ExpenseEditFragment.class , args);
                break;

                default:
                break;
            }
            //@formatter:on
        }

        return frag;
    }

    public void openNewExpense()
    {
        // A new expense starts from Expense.getDefault() in the CREATE flow and is always opened
        // from the list.
        openExpenseForm(true, Expense.getDefault(), true);
    }

    public void showExpenseEditor(Expense expense, boolean popList)
    {
        openExpenseForm(false, expense, popList);
    }

    /**
     * popList picks the tag the stack is popped to before the form is shown: the list for a new
     * expense or an edit started from the list, the details fragment otherwise.
     */
    private void openExpenseForm(boolean newExpense, Expense expense, boolean popList)
    {
        Bundle args = new Bundle();
        args.putSerializable("flow", newExpense ? ContributionFlow.CREATE : ContributionFlow.EDIT);
        args.putSerializable("EXPENSE", expense);

        if (popList)
            popFragment("EXPENSES_LIST_FRAGMENT");
        else
            popFragment("EXPENSE_DETAILS_FRAGMENT");

        showFragmentDetailed("ADD_EXPENSE_FRAGMENT", args, true, false, true);
    }


    private Bundle createExpenseBundle(Expense expense)
    {
        Bundle args = new Bundle();
        args.putSerializable("EXPENSE", expense);

        return args;
    }

    public void showExpenseDetails(Expense expense)
    {
        // Pops back to the list first, so the details screen replaces whatever was opened from the
        // list instead of stacking on it.
        popFragment("EXPENSES_LIST_FRAGMENT");
        showFragmentDetailed("EXPENSE_DETAILS_FRAGMENT", createExpenseBundle(expense), true, false, true);
    }

    public void showExpensePreview(Expense expense, ContributionFlow flow)
    {
        Bundle args = createExpenseBundle(expense);
        args.putSerializable("flow", flow);
        // Unlike the details and form screens, the preview is shown without any pop, so it sits on
        // top of whatever is showing.
        showFragmentDetailed("EXPENSE_PREVIEW_FRAGMENT", args, true, false, true);
    }

    /**
     * Submits the expense as a claim, loading its receipt file first if it has one
     */
    public void requestReimbursement(Expense expense)
    {

        // A negative file key means there is no receipt file, so the claim is built at once with a
        // null receipt; for example key -1 goes straight to submitClaim, while key 12 first
        // fetches the file.
        if (expense.getFileKey() < 0)
            submitClaim(expense, null);
        else
        {
            expenseFileCallback = new ExpenseFileCallback(this, expense);
            // Progress is shown before sending and stays up until the file callback responds.
            showProgress();
            getSenderFragment().send(new ExpenseFileKeyRequest(expense.getFileKey()), expenseFileCallback);
        }


    }

    /**
     * Called if user wants to submit claim
     */
    public void submitClaim(Expense expense, ReceiptToAdd receipt)
    {

        try
        {
            Claim claim = new Claim();
            // The claim asks for the remaining responsibility that ExpenseAmounts computes from
            // the expense, not for a raw amount field.
            claim.setAmount(ExpenseAmounts.getRemainingResponsibility(expense));
            claim.setNotes(expense.getNotes());
            claim.setServiceEndDate(DateUtils.formatDate(expense.getServiceEndDte()));
            claim.setServiceStartDate(DateUtils.formatDate(expense.getServiceStartDte()));
            claim.setTpaId(expense.getTpaId());
            claim.setReceipt(receipt);
            claim.setClaimDesc(expense.getProviderName());
            claim.setExpenseKey(expense.getExpenseKey());

            Bundle args = new Bundle();
            // The claim reaches the add-claim fragment as a JSON string under "CLAIM", not as an
            // object.
            args.putString("CLAIM", claim.toAddClaimJson(true));

            // disableAdd is true here, so on phones the expenses list is flagged as blocked while
            // the claim form is open.
            openAddClaim(args, true);

        }
        
        //@formatter:off
        catch (Exception e)
        {
            // Any exception while building or serialising the claim is logged and shown as an
            // internal error dialog, and no navigation happens.
            AppUtils.logError(tag, "Error while opening claims fragment", e);
            showErrorDialog(R.string.internal_error);
        }
        //@formatter:on

    }


    /**
     * Opens the add claim fragment with the given arguments
     */
    @Override
    public void openAddClaim(Bundle args, boolean disableAdd)
    {
        if (args == null)
            args = new Bundle();

        // Looked up before the add-claim pop so it can be handed to postFragmentDelayed
        // afterwards; null when no list fragment is present.
        Fragment expenseList = findFragment("EXPENSES_LIST_FRAGMENT");
        
        //On phones, mark the expenses list as blocked
        if (disableAdd && FisApplication.isPhone() && expenseList != null)
        {
            // The flag goes into the list fragment's own arguments Bundle rather than a new one,
            // so that existing fragment instance is the one that sees it.
            Bundle expenseArgs = expenseList.getArguments();
            expenseArgs.putBoolean("KEY_BLOCK", true);
        }

        

        // Any earlier add-claim fragment is popped, itself included, so only one claim form is on
        // the stack.
        this.popFragmentInclusive(FragmentTags.ADD_CLAIM_FRAGMENT);
        this.postFragmentDelayed(expenseList);

        // TYPE_EXPENSES from getClaimType tells the add-claim fragment which kind of claim it is
        // handling.
        args.putSerializable("CLAIM_TYPE_CODE", getClaimType());
        openFragmentByName(FragmentTags.ADD_CLAIM_FRAGMENT, args, true);

    }


    public void showExpenseSuccess(Expense expense)
    {
        Bundle args = createExpenseBundle(expense);
        // Each new success screen starts with SUCCESS_SHOWED false.
        args.putBoolean("SUCCESS_SHOWED", false);

        openFragmentByName("EXPENSE_SUCCESS_FRAGMENT", args, true);
    }


    void showExpensesSummary(ExpensesList expensesList)
    {
        // Either null case ends with an error dialog and no change to the back stack.
        if (expensesList == null || expensesList.participantExpenses == null)
        {
            showErrorDialog("Unable to show Expenses Summary");
            return;
        }


        popFragment("EXPENSES_LIST_FRAGMENT");
        Bundle args = new Bundle();
        args.putSerializable("list", expensesList);
        // The last flag, true in the other showFragmentDetailed calls of this class, is true here
        // only on phones.
        showFragmentDetailed(
            "EXPENSES_SUMMARY_FRAGMENT",
            args,
            true,
            false,
            FisApplication.isPhone());
    }


    public void requestExpenseDetails(Expense expense)
    {
        // Taps are ignored while progress shows, so a second details request can't be sent before
        // the first one replies; a null expense is also ignored.
        if (isProgressShowing() || expense == null)
            return;

        Bundle args = new Bundle();
        args.putSerializable("EXPENSE", expense);

        showProgress();

        expenseDetailsCallback = new ExpenseDetailsCallback(this);
        // The details request is keyed by the expense key together with its origin code.
        getSenderFragment().send(
            new ExpenseDetailsRequest(expense.getExpenseKey(), expense.getOriginCde()),
            expenseDetailsCallback);

    }

    public void addReceipt(Receipt receipt)
    {
        //@formatter:off
        try
        {
            // The receipt is shown at index -1; any exception while showing it is logged and
            // reported as an internal error.
            showReceiptAtIndex(receipt,-1);
        }
        catch (Exception e)
        {
            AppUtils.logError(tag, "Error in MultilineReceiptsView",e);
            this.showInternalError();
        }
        //@formatter:on
    }

    @Override
    protected int getContainerId(Fragment frag)
    {
        // The expenses list goes into the primary frame; every other fragment uses the container
        // the base class chooses.
        return (frag instanceof ExpensesFragment) ? LayoutResolver.getPrimaryFrameId() : super.getContainerId(frag);
    }



    public void refreshExpensesList(Expense expense)
    {
        // Null when the list is not in the fragment manager, and then nothing is reloaded.
        ExpensesFragment expensesFragment = (ExpensesFragment)findFragment("EXPENSES_LIST_FRAGMENT");
        
        if(expensesFragment != null)
        {
           expensesFragment.reloadKeepingExpanded(expense);
        }
    }
}
