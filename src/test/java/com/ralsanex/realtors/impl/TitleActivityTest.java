/*
 * Two Robolectric tests of PortSelfCheckHelpActivity. One checks the title text, the hidden right
 * buttons and the single content child the activity starts with, then shows a button, changes the
 * title and finishes the activity with the left button. The other shows the load-failure dialog,
 * recreates the activity and expects the dialog to be showing again.
 */
package com.ralsanex.realtors.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.ralsanex.agent.portmonitoring.PortSelfCheckHelpActivity;
import com.ralsanex.realtors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The title frame as a subclass uses it: its content under the bar, its title, its buttons. */
@RunWith(RobolectricTestRunner.class)
public class TitleActivityTest {

	@Test
	public void subclassFillsBarAndContent() {
		// setup() runs create, start, resume and visible, so the views read below already exist.
		PortSelfCheckHelpActivity activity = Robolectric.buildActivity(PortSelfCheckHelpActivity.class).setup().get();
		assertEquals("帮助", activity.titleView.getText().toString());
		assertEquals(View.GONE, activity.btnRight1.getVisibility());
		assertEquals(View.GONE, activity.btnRight2.getVisibility());
		View content = activity.findViewById(R.id.main_content_view);
		assertEquals(1, ((android.view.ViewGroup) content).getChildCount());

		activity.showButton(activity.btnRight2, R.drawable.btn_help_wen);
		assertEquals(View.VISIBLE, activity.btnRight2.getVisibility());
		activity.setTitle("端口自检");
		assertEquals("端口自检", activity.titleView.getText().toString());

		activity.btnLeft.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loadFailedDialogComesBackAfterRotation() {
		ActivityController<PortSelfCheckHelpActivity> controller = Robolectric.buildActivity(PortSelfCheckHelpActivity.class).setup();
		controller.get().showLoadFailDialog();
		// Runs the tasks queued on the main looper, so the dialog fragment's transaction is
		// committed before recreate saves state; without it there would be nothing to restore.
		shadowOf(Looper.getMainLooper()).idle();
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		// The lookup is done in the new instance's fragment manager, so finding the tag there
		// shows the fragment came back through the saved state.
		DialogFragment fragment = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("dialog");
		AlertDialog dialog = (AlertDialog) fragment.getDialog();
		assertTrue(dialog.isShowing());
		assertEquals("数据加载失败，请重试！", shadowOf(dialog).getMessage().toString());
	}
}
