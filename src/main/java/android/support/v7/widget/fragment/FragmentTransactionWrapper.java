package android.support.v7.widget.fragment;

import android.support.annotation.AnimRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * Wraps a transaction taken from a FragmentManager and forwards each operation to it; the state
 * this object inherits from FragmentTransaction is not used by the methods shown.
 */
public class FragmentTransactionWrapper extends FragmentTransaction {

    /**
     * Each wrapper owns exactly one transaction, which can be committed only once, so a new
     * wrapper is needed for every commit.
     */
    public final FragmentTransaction transaction;

    /**
     * The transaction is begun here, so building a wrapper already opens a transaction on the
     * given manager.
     */
    public FragmentTransactionWrapper(FragmentManager fragmentManager) {
        this.transaction = fragmentManager.beginTransaction();
    }

    /**
     * Commits this transaction. The commit does not happen immediately; it will
     * be scheduled as work on the main thread to be done the next time that thread is ready.
     *
     * <p class="note">A transaction can only be committed with this method
     * prior to its containing activity saving its state.  If the commit is
     * attempted after that point, an exception will be thrown.  This is
     * because the state after the commit can be lost if the activity needs to
     * be restored from its state.  See {@link #commitAllowingStateLoss()} for
     * situations where it may be okay to lose the commit.</p>
     *
     * @return Returns the identifier of this transaction's back stack entry,
     * if {@link #addToBackStack(String)} had been called.  Otherwise, returns
     * a negative number.
     */
    @Override
    public int commit() {
        // Only commit and commitAllowingStateLoss send the wrapped transaction to the manager.
        return transaction.commit();
    }

    /**
     * Like {@link #commit} but allows the commit to be executed after an
     * activity's state is saved.  This is dangerous because the commit can
     * be lost if the activity needs to later be restored from its state, so
     * this should only be used for cases where it is okay for the UI state
     * to change unexpectedly on the user.
     */
    @Override
    public int commitAllowingStateLoss() {
        return transaction.commitAllowingStateLoss();
    }

    /**
     * This method is always a no-op in {@link FragmentTransactionWrapper}.
     */
    @Deprecated
    @Override
    public void commitNow() {
    }

    /**
     * This method is always a no-op in {@link FragmentTransactionWrapper}.
     */
    @Deprecated
    @Override
    public void commitNowAllowingStateLoss() {
    }

    /**
     * This method is always a no-op in {@link FragmentTransactionWrapper} and returns null.
     */
    @Override
    @NonNull
    public FragmentTransaction runOnCommit(@NonNull Runnable runnable) {
        return null;
    }

    /**
     * This method is always a no-op in {@link FragmentTransactionWrapper} and returns null.
     */
    @Override
    @NonNull
    public FragmentTransaction setReorderingAllowed(boolean reorderingAllowed) {
        return null;
    }

    /**
     * This method is always a no-op in {@link FragmentTransactionWrapper} and returns null.
     */
    @Override
    @NonNull
    public FragmentTransaction setPrimaryNavigationFragment(@Nullable Fragment fragment) {
        return null;
    }

    /**
     * This method is always a no-op in {@link FragmentTransactionWrapper} and returns null.
     */
    @Override
    public FragmentTransaction setAllowOptimization(boolean allowOptimization) {
        return null;
    }

    /**
     * Adds this transaction to the back stack if that is allowed, then calls
     * {@link #commitAllowingStateLoss()}.
     */
    public void commitSafely() {
        // addToBackStack throws when adding to the back stack has been disallowed, so it is called
        // only when that is still allowed; the back stack entry has no name.
        if (isAddToBackStackAllowed()) {
            addToBackStack(null);
            // Both branches allow state loss, so commitSafely does not throw after the activity
            // saved its state, but the change can then be lost.
            commitAllowingStateLoss();
        } else {
            commitAllowingStateLoss();
        }
    }

    @Override
    public boolean isAddToBackStackAllowed() {
        return transaction.isAddToBackStackAllowed();
    }

    @Override
    public boolean isEmpty() {
        return transaction.isEmpty();
    }

    /**
     * Add the operation to the transaction.  The operation is performed to the
     * view specified by <var>containerViewId</var>.
     *
     * @param containerViewId Optional identifier of the container this fragment is
     *                        to be placed in.  If 0, it will not be placed in a container.
     * @param fragment        The fragment to be added.  This fragment must not already
     *                        be added to the activity.
     */
    @Override
    public FragmentTransactionWrapper add(@IdRes int containerViewId, Fragment fragment) {
        // Java evaluates arguments left to right, so the add is applied to the wrapped transaction
        // first and VdsAgent receives its result afterwards.
        VdsAgent.onFragmentTransactionAdd(transaction, containerViewId, fragment, transaction.add(containerViewId, fragment));
        return this;
    }

    /**
     * Calls {@link #add(int, Fragment, String)} but returns a reference to the
     * current object for more fluent API options.
     */
    public FragmentTransactionWrapper addImpl(@IdRes int containerViewId, Fragment fragment, @Nullable String tag) {
        // The overload that takes a tag reports the tag to VdsAgent along with the container id.
        VdsAgent.onFragmentTransactionAdd(transaction, containerViewId, fragment, tag, transaction.add(containerViewId, fragment, tag));
        return this;
    }

    /**
     * The same as {@link #add(int, Fragment)}, but uses the <var>tag</var>
     * rather than an id to identify the fragment.
     */
    @Override
    public FragmentTransaction add(@IdRes int containerViewId, Fragment fragment, @Nullable String tag) {
        // Overrides return the wrapper through the Impl methods, so chained calls keep going to
        // the wrapped transaction.
        return addImpl(containerViewId, fragment, tag);
    }

    /**
     * Calls {@link #add(Fragment, String)} but returns a reference to the
     * current object for more fluent API options.
     */
    public FragmentTransactionWrapper addImpl(Fragment fragment, String tag) {
        VdsAgent.onFragmentTransactionAdd(transaction, fragment, tag, transaction.add(fragment, tag));
        return this;
    }

    @Override
    public FragmentTransaction add(Fragment fragment, String tag) {
        return addImpl(fragment, tag);
    }

    /**
     * Add this transaction to the back stack.  This means that the transaction
     * will be remembered after it is committed, and will reverse its operation
     * when later popped off the stack.
     *
     * @param name An optional name for this back stack state, or null.
     */
    @Override
    public FragmentTransactionWrapper addToBackStack(@Nullable String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /**
     * Calls {@link #attach(Fragment)} but returns a reference to the
     * current object for more fluent API options.
     */
    public FragmentTransactionWrapper attachImpl(Fragment fragment){
        // As with add, the attach runs first and its result is passed to VdsAgent.
        VdsAgent.onFragmentAttach(transaction, fragment, transaction.attach(fragment));
        return this;
    }

    /**
     * Reattach a fragment that has previously been detached with
     * {@link #detach(Fragment)}.  Note that this is <em>not</em> the same as
     * {@link #show(Fragment)}.  This re-attaches the fragment's <em>view</em>, not
     * the fragment instance itself.
     */
    @Override
    public FragmentTransaction attach(Fragment fragment) {
        return attachImpl(fragment);
    }

    /**
     * Calls {@link #detach(Fragment)} but returns a reference to the
     * current object for more fluent API options.
     */
    public FragmentTransactionWrapper detachImpl(Fragment fragment) {
        // Detach, remove, shared elements, animations and bread crumbs are forwarded without being
        // reported to VdsAgent; only add, replace, show and attach are reported.
        transaction.detach(fragment);
        return this;
    }

    /**
     * Remove a fragment from the UI.  The fragment still exists and its state will be
     * maintained by the {@link FragmentManager}, however its view hierarchy will be destroyed.
     * <p>
     * You can re-attach a fragment with {@link FragmentTransactionWrapper#attach(Fragment)}
     * which will re-create the view hierarchy.
     */
    @Override
    public FragmentTransaction detach(Fragment fragment) {
        return detachImpl(fragment);
    }

    /**
     * Calls {@link #disallowAddToBackStack()} but returns a reference to the
     * current object for more fluent API options.
     */
    public FragmentTransactionWrapper disallowAddToBackStackImpl() {
        transaction.disallowAddToBackStack();
        return this;
    }


    /**
     * Part of the
     * {@link android.app.FragmentManager.BackStackEntry} API.  When committing
     * this transaction, include all of the views that are part of the
     * hierarchy associated with the view passed in as the shared element name
     * <var>sharedElement</var>.  This lets the framework know that you are
     * transitioning this entire hierarchy as a group, and should be
     * considered as a single element for the purpose of determining things
     * like z-order and how it is transitioned.
     */
    @Override
    public FragmentTransaction addSharedElement(View sharedElement, String name) {
        return addSharedElementImpl(sharedElement, name);
    }

    /**
     * Calls {@link #addSharedElement(View, String)} but returns a reference to the
     * current object for more fluent API options.
     */
    public FragmentTransactionWrapper addSharedElementImpl(View sharedElement, String name) {
        transaction.addSharedElement(sharedElement, name);
        return this;
    }

    @Override
    public FragmentTransaction disallowAddToBackStack() {
        return disallowAddToBackStackImpl();
    }

    /**
     * Calls {@link android.support.v4.app.FragmentTransaction#hide(Fragment)} but returns a reference to the
     * current object for more fluent API options.
     */
    @Override
    public FragmentTransactionWrapper hide(@Nullable Fragment fragment) {
        // A null fragment is ignored here, while the other operations pass their fragment to the
        // wrapped transaction unchanged.
        if (fragment != null) {
            transaction.hide(fragment);
        }
        return this;
    }

    /**
     * Select a standard transition animation for this transaction.  May be
     * one of {@link FragmentTransaction#TRANSIT_NONE},
     * {@link FragmentTransaction#TRANSIT_FRAGMENT_OPEN},
     * {@link FragmentTransaction#TRANSIT_FRAGMENT_CLOSE}, or
     * {@link FragmentTransaction#TRANSIT_FRAGMENT_FADE}.  Default
     * value is {@link FragmentTransaction#TRANSIT_NONE}.
     */
    @Override
    public FragmentTransaction setTransition(int transit) {
        return setTransitionImpl(transit);
    }

    /**
     * calls {@link #setTransition(int)} but returns a reference to the
     * current object for other fluent API operations.
     */
    public FragmentTransactionWrapper setTransitionImpl(int transit) {
        transaction.setTransition(transit);
        return this;
    }

    /**
     * Set specific animation resources to run for the fragments that are
     * entering and exiting in this transaction.  These animations will not be
     * played when popping the back stack.
     */
    @Override
    public FragmentTransaction setCustomAnimations(@AnimRes int enter, @AnimRes int exit) {
        return setCustomAnimationsImpl(enter, exit);
    }

    /**
     * calls {@link #setCustomAnimations(int, int)} but returns a reference to the
     * current object for other fluent API operations.
     */
    public FragmentTransactionWrapper setCustomAnimationsImpl(@AnimRes int enter, @AnimRes int exit) {
        transaction.setCustomAnimations(enter, exit);
        return this;
    }

    /**
     * Set specific animation resources to run for the fragments that are
     * entering and exiting in this transaction.  The <code>popEnter</code>
     * and <code>popExit</code> animations will be played for enter/exit
     * operations specifically when popping the back stack.
     */
    @Override
    public FragmentTransaction setCustomAnimations(@AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit) {
        return setCustomAnimationsImpl(enter, exit, popEnter, popExit);
    }

    /**
     * calls {@link #setCustomAnimations(int, int, int, int)} but returns a reference to
     * the current object for other fluent API operations.
     */
    public FragmentTransactionWrapper setCustomAnimationsImpl(@AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit) {
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        return this;
    }



    /**
     * Set a custom style for this transaction.  This can be used to change
     * animations that are run, though in general it should <b>not</b> be used
     * to change the basic {@link #setTransition(int)} value that has been
     * set, since that is no longer a decision specific to the fragment being
     * changed.
     */
    @Override
    public FragmentTransaction setTransitionStyle(@StyleRes int styleRes) {
        return setTransitionStyleImpl(styleRes);
    }

    /**
     * calls {@link #setTransitionStyle(int)} but returns a reference to the
     * current object for other fluent API operations.
     */
    public FragmentTransactionWrapper setTransitionStyleImpl(@StyleRes int styleRes) {
        transaction.setTransitionStyle(styleRes);
        return this;
    }


    /**
     * Set up a nice bread crumb title for the transaction.  {@code title} is
     * the title to display and {@code shortTitle} is a shorter title to fit
     * the space available.
     */
    @Override
    public FragmentTransaction setBreadCrumbTitle(@StringRes int title) {
        return setBreadCrumbTitleImpl(title);
    }

    /**
     * Calls {@link #setBreadCrumbTitle(int)} but returns a reference to the
     * current object for more fluent API options.
     */
    public FragmentTransactionWrapper setBreadCrumbTitleImpl(@StringRes int title) {
        transaction.setBreadCrumbTitle(title);
        return this;
    }

    /**
     * Set up a nice bread crumb title for the transaction.  <code>text</code> is
     * the title text to display.
     */
    @Override
    public FragmentTransaction setBreadCrumbTitle(CharSequence text) {
        return setBreadCrumbTitleImpl(text);
    }

    /**
     * Calls {@link #setBreadCrumbTitle(CharSequence)} but returns a reference to the
     * current object for more fluent API options.
     */
    public FragmentTransactionWrapper setBreadCrumbTitleImpl(CharSequence text) {
        transaction.setBreadCrumbTitle(text);
        return this;
    }

    /**
     * Set up a nice bread crumb title for the transaction.  {@code title} is
     * the title to display and {@code shortTitle} is a shorter title to fit
     * the space available.
     */
    @Override
    public FragmentTransaction setBreadCrumbShortTitle(@StringRes int title) {
        return setBreadCrumbShortTitleImpl(title);
    }

    /**
     * calls {@link #setBreadCrumbShortTitle(int)} but returns a
     * reference to the current object for other fluent API operations.
     */
    public FragmentTransactionWrapper setBreadCrumbShortTitleImpl(@StringRes int title) {
        transaction.setBreadCrumbShortTitle(title);
        return this;
    }

    /**
     * Set up a nice short bread crumb title for the transaction.  <code>text</code>
     * is the title text to display.
     */
    @Override
    public FragmentTransaction setBreadCrumbShortTitle(CharSequence text) {
        return setBreadCrumbShortTitleImpl(text);
    }

    /**
     * calls {@link #setBreadCrumbShortTitle(CharSequence)} but returns a
     * reference to the current object for other fluent API operations.
     */
    public FragmentTransactionWrapper setBreadCrumbShortTitleImpl(CharSequence text) {
        transaction.setBreadCrumbShortTitle(text);
        return this;
    }

    /**
     * Bring an existing fragment to be visible in the user interface.  This
     * is only relevant for fragments that have been previously added with
     * {@link #add(int, Fragment)} and then hidden with {@link #hide(Fragment)}.
     */
    @Override
    public FragmentTransactionWrapper show(Fragment fragment) {
        // The show runs first and its result is passed to VdsAgent, the same order as add.
        VdsAgent.onFragmentShow(transaction, fragment, transaction.show(fragment));
        return this;
    }


    /**
     * Adds the fragment to the container if it is not added yet, otherwise shows it.
     *
     * @param containerId id of a container
     * @param fragment    target instance of Fragment to display
     * @return Transaction if need to add more transactions.
     */
    public FragmentTransactionWrapper addOrShow(@IdRes int containerId, @NonNull Fragment fragment) {
        // isAdded becomes true only after an add has been executed, so a fragment added earlier in
        // this same uncommitted transaction would be added again.
        if (!fragment.isAdded()) {
            add(containerId, fragment);
        } else {
            show(fragment);
        }
        return this;
    }

    /**
     * Replace is reported to VdsAgent after the wrapped transaction has already applied it.
     */
    public FragmentTransactionWrapper replaceImpl(@IdRes int containerId, Fragment fragment) {
        VdsAgent.onFragmentTransactionReplace(transaction, containerId, fragment, transaction.replace(containerId, fragment));
        return this;
    }

    /**
     * Replace an existing fragment that was added to a container.  This is
     * essentially the same as calling {@link #remove(Fragment)} for all
     * currently added fragments that were added with the same containerViewId
     * and then {@link #add(int, Fragment, String)} with the same arguments
     * given here.
     */
    @Override
    public FragmentTransaction replace(@IdRes int containerViewId, Fragment fragment) {
        return replaceImpl(containerViewId, fragment);
    }

    /**
     * Calls {@link #replace(int, Fragment, String)} but returns a reference to the
     * current object for more fluent API options.
     */
    public FragmentTransactionWrapper replaceImpl(@IdRes int containerViewId, Fragment fragment, @Nullable String tag) {
        VdsAgent.onFragmentTransactionReplace(transaction, containerViewId, fragment, tag, transaction.replace(containerViewId, fragment, tag));
        return this;
    }

    /**
     * The same as {@link #replace(int, Fragment)}, but uses the <var>tag</var>
     * rather than an id to identify the fragment.
     */
    @Override
    public FragmentTransaction replace(@IdRes int containerViewId, Fragment fragment, @Nullable String tag) {
        return replaceImpl(containerViewId, fragment, tag);
    }

    /**
     * Remove an existing fragment.  If it was added to a container, its view
     * is also removed from that container.
     */
    @Override
    public FragmentTransaction remove(Fragment fragment) {
        return removeImpl(fragment);
    }

    /**
     * Calls {@link #remove(Fragment)} but returns a reference to the
     * current object for more fluent API options.
     */
    public FragmentTransactionWrapper removeImpl(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }
}
