/*
 * Builds the settings screen and routes each row's click to its action: opening other activities,
 * the market, a share chooser, a feedback mail, a translation dialog or a changelog dialog.
 * onCreateView inflates the layout, keeps the rows and registers this fragment as their click
 * listener. The animation switch gets its own listener, which writes its preference back. onResume
 * refreshes the status bar row every time the fragment resumes, so a change made in
 * SettingsStatusbarActivity shows when the user comes back.
 */
package home.solo.plugin.batterysaver;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import home.solo.plugin.batterysaver.battery.PrefsUtil;
import home.solo.plugin.batterysaver.view.HtmlDialog;
import home.solo.plugin.batterysaver.view.SwitchLayout;
import home.solo.plugin.batterysaver.widget.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SettingsFragment extends BaseFragment implements View.OnClickListener
{

	@Override
	public final View onCreateView(final LayoutInflater layoutinflater, final ViewGroup viewgroup, final Bundle savedinstancestate)
	{
		View view = layoutinflater.inflate(R.layout.settings_layout, viewgroup, false);
		this.animationSwitch = (SwitchLayout) view.findViewById(R.id.setting_item_animation);
		this.statusBarItem = (RelativeLayout) view.findViewById(R.id.setting_item_status_bar);
		this.tipsItem = (RelativeLayout) view.findViewById(R.id.setting_item_tips);
		this.reviewItem = (RelativeLayout) view.findViewById(R.id.setting_item_review);
		this.shareItem = (RelativeLayout) view.findViewById(R.id.setting_item_share);
		this.feedbackItem = (RelativeLayout) view.findViewById(R.id.setting_item_feedback);
		this.translateItem = (RelativeLayout) view.findViewById(R.id.setting_item_translate);
		this.moreAppsItem = (RelativeLayout) view.findViewById(R.id.setting_item_moreapps);
		this.changelogItem = (RelativeLayout) view.findViewById(R.id.setting_item_changelog);
		this.aboutItem = (RelativeLayout) view.findViewById(R.id.setting_item_about);
		this.statusBarStatusText = (TextView) view.findViewById(R.id.setting_item_status_bar_status);
		this.statusBarItem.setOnClickListener(this);
		this.tipsItem.setOnClickListener(this);
		this.reviewItem.setOnClickListener(this);
		this.shareItem.setOnClickListener(this);
		this.feedbackItem.setOnClickListener(this);
		this.translateItem.setOnClickListener(this);
		this.moreAppsItem.setOnClickListener(this);
		this.changelogItem.setOnClickListener(this);
		this.aboutItem.setOnClickListener(this);
		// The switch starts from the stored "layout_animation" value, or true when none is stored,
		// and its state is set before the listener is attached.
		this.animationSwitch.setChecked(PrefsUtil.getBoolean(this.getActivity(), "layout_animation", true));
		this.animationSwitch.setSwitchListener(new AnimationSwitchListener(this));

		return view;
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		
		// The "show_statusbar_icon" key is also written by StatusBarIconSwitchListener. When the
		// icon is shown, the row text is cleared and the background shows the chosen icon style;
		// styles 1 to 5 each map to a drawable, and any other value keeps whatever background was
		// already set.
		if (PrefsUtil.getBoolean(getActivity(), "show_statusbar_icon", true))
		{
			this.statusBarStatusText.setText("");
			switch (PrefsUtil.getIconStyle(getActivity()))
			{
				case 1:
					this.statusBarStatusText.setBackgroundResource(R.drawable.notify_style1_icon_100);
					break;
				case 2:
					this.statusBarStatusText.setBackgroundResource(R.drawable.notify_style2_icon_100);
					break;
				case 3:
					this.statusBarStatusText.setBackgroundResource(R.drawable.notify_style3_icon_100);
					break;
				case 4:
					this.statusBarStatusText.setBackgroundResource(R.drawable.notify_style4_icon_100);
					break;
				case 5:
					this.statusBarStatusText.setBackgroundResource(R.drawable.notify_style5_icon_100);
					break;
			}
		}
		else
		{
			// With the icon hidden, the text reads off and the background is removed so no earlier
			// style picture stays behind.
			this.statusBarStatusText.setText(R.string.off);
			this.statusBarStatusText.setBackgroundDrawable(null);
		}
	}

	@Override
	public final void onClick(final View view)
	{

		// Status bar, tips, changelog and about are handled by the outer cases. Any other id goes
		// to default and the inner switch, whose cases return, except more apps, which breaks out.
		// Changelog and about come after default but still match, because the order of cases does
		// not affect matching.
		switch (view.getId())
		{
			case R.id.setting_item_status_bar:
				getActivity().startActivity(new Intent(getActivity(), SettingsStatusbarActivity.class));
			break;
			case R.id.setting_item_tips:
				getActivity().startActivity(new Intent(getActivity(), TipsActivity.class));
			break;
			default:
				switch (view.getId())
				{
					case R.id.setting_item_review:
						AppUtils.openMarket(getActivity(), getActivity().getPackageName());
						return;
					case R.id.setting_item_share:
						shareApp();
						return;
					case R.id.setting_item_feedback:
						// Builds the same kind of mail as FeedbackDialogListener, except that the
						// body names the app from a string resource and the subject is a fixed
						// string.
						Intent feedbackIntent = new Intent("android.intent.action.SEND");
						feedbackIntent.setType("plain/text");
						String[] recipients = new String[] {
								"feedback@mail.example"
						};
						TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
						String separator = "\n--------------------------------------";
						String body = separator + "\n" + getString(R.string.app_name) + " Version: " + AppUtils.getVersionName(getActivity());
						body = body + "\n DeviceId: " + telephonyManager.getDeviceId();
						String bodyWithRom = body + "\n ROM VERSION: " + Build.VERSION.RELEASE;
						String fullBody = bodyWithRom + "\n Brand: " + Build.MODEL;
						feedbackIntent.putExtra("android.intent.extra.EMAIL", recipients);
						feedbackIntent.putExtra("android.intent.extra.SUBJECT", "Tittle:My suggestions and feedback");
						feedbackIntent.putExtra("android.intent.extra.TEXT", fullBody);
						this.startActivity(Intent.createChooser(feedbackIntent, ""));
						return;
					case R.id.setting_item_translate:
						// versionLabel fills the last argument of the translations_needed message,
						// after the app name, the listed languages and the contact address.
						String versionLabel = this.getResources().getString(R.string.app_name) + " " + AppUtils.getVersionName(getActivity());
						// Example: on API 11 the theme stays THEME_DEVICE_DEFAULT_LIGHT and the
						// themed builder is used; above API 11 it becomes THEME_HOLO_LIGHT; below
						// API 11 the theme is not used.
						int theme = AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
						// The theme constructor of AlertDialog.Builder exists only from API 11; older
						// platforms get the plain builder.
						if (AppUtils.getSdkVersion() > Build.VERSION_CODES.HONEYCOMB)
						{
							theme = AlertDialog.THEME_HOLO_LIGHT;
						}

						AlertDialog.Builder builder = AppUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB ? new AlertDialog.Builder(getActivity(), theme) : new AlertDialog.Builder(getActivity());
						// OK opens the feedback mail through FeedbackDialogListener, and cancel
						// only closes the dialog.
						builder.setIcon(R.drawable.ic_launcher).setTitle(R.string.setting_translate).setMessage(getString(R.string.translations_needed, new Object[]
                                {
                                        getString(R.string.app_name), "English,\u4e2d\u6587\uff08\u7b80\u4f53\uff09\uff0c\u4e2d\u6587\uff08\u7e41\u9ad4\uff09", "feedback@mail.example", versionLabel
                                })).setPositiveButton(android.R.string.ok,
                                new FeedbackDialogListener(this)).setNegativeButton(android.R.string.cancel, new CancelDialogListener(this));
						builder.create().show();
						return;
					case R.id.setting_item_moreapps:
						try
						{

							// Opens a market search for the publisher's apps. A missing market app
							// gives a short toast, and any other exception is ignored.
							Uri marketUri = Uri.parse("market://search?q=pub:" + "Example Apps");
							startActivity(new Intent("android.intent.action.VIEW").setData(marketUri));
						}
						catch (ActivityNotFoundException notFound)
						{
							Toast.makeText(getActivity(), R.string.market_not_found, Toast.LENGTH_SHORT).show();
						}
						catch (Exception ignored)
						{
						}
				}
			break;
			case R.id.setting_item_changelog:
				// The changelog dialog gets inline CSS for headings, list items, lists and the
				// summary and date classes before it is shown.
				HtmlDialog changelogDialog = new HtmlDialog(this.getActivity());
				changelogDialog.setCss("h1 { margin-left: 10px; font-size: 12pt; color: #33B5E5; margin-bottom: 0px;}" + "li { margin-left: 0px; font-size: 12pt; padding-top: 10px; }" + "ul { padding-left: 30px; margin-top: 0px; }" + ".summary { margin-left: 10px; font-size: 10pt; color: #33B5E5; margin-top: 5px; display: block; clear: left; }" + ".date { margin-left: 10px; font-size: 10pt; color: #33B5E5; margin-top: 5px; display: block; }");
				changelogDialog.show();
			break;
			case R.id.setting_item_about:
				getActivity().startActivity(new Intent(getActivity(), AboutActivity.class));
			break;
		}
	}

	/**
	 * Finds every activity that accepts a plain-text send intent and builds one intent per
	 * activity, each pinned to that package and carrying the share text, the title and an image
	 * stream from AppUtils.storageDir. The first intent becomes the chooser's target and the rest
	 * are passed as initial intents, so each app shows as its own entry. Example: with three
	 * matching apps, the chooser wraps intent 0 and lists intents 1 and 2 alongside. If no app
	 * matches, nothing is shown.
	 */
	private void shareApp()
	{
		Intent queryIntent;
		List<ResolveInfo> resolveInfos;
		String shareText = getActivity().getResources().getString(R.string.share_content, new Object[]
				{
						getString(R.string.app_name), "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()
				});
		queryIntent = new Intent("android.intent.action.SEND");
		queryIntent.setType("text/plain");
		resolveInfos = getActivity().getPackageManager().queryIntentActivities(queryIntent, 0);
		if (!resolveInfos.isEmpty())
		{
			List<Intent> shareIntents = new ArrayList<Intent>();

			Iterator<ResolveInfo> iterator = resolveInfos.iterator();
			while (iterator.hasNext())
			{
				ResolveInfo resolveinfo = iterator.next();
				Intent intent = new Intent("android.intent.action.SEND");
				intent.setType("text/plain");
				intent.setType("image/*");
				intent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + AppUtils.storageDir + "/share.jpg"));
				ActivityInfo activityinfo = resolveinfo.activityInfo;
				if (activityinfo.packageName.contains("gm") || activityinfo.name.contains("mail"))
				{
					intent.putExtra("android.intent.extra.TEXT", shareText);
					intent.putExtra("android.intent.extra.SUBJECT", getActivity().getResources().getString(R.string.share_title));
				}
				else if (activityinfo.packageName.contains("zxing"))
				{
					intent.putExtra("android.intent.extra.SUBJECT", getActivity().getResources().getString(R.string.share_title));
					intent.putExtra("android.intent.extra.TEXT", shareText);
				}
				else
				{
					intent.putExtra("android.intent.extra.SUBJECT", getActivity().getResources().getString(R.string.share_title));
					intent.putExtra("android.intent.extra.TEXT", shareText);
				}
				// Pinning the package makes each intent open only that one app.
				intent.setPackage(activityinfo.packageName);
				shareIntents.add(intent);
			}

			Intent intent;
			// The list is not empty here, since it holds one intent per resolved activity and that
			// list was checked above. Removing index 0 keeps the chooser's own target out of the
			// initial intents.
			intent = Intent.createChooser(shareIntents.remove(0), getActivity().getResources().getString(R.string.share_title));
			if (intent != null)
			{
				intent.putExtra("android.intent.extra.INITIAL_INTENTS", shareIntents.toArray(new Parcelable[0]));
				try
				{
					// If no activity can start, the exception is dropped and nothing is shown.
					startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
				}
			}
		}
	}

	private RelativeLayout  aboutItem;
	private RelativeLayout  tipsItem;
	private RelativeLayout  statusBarItem;
	private SwitchLayout    animationSwitch;
	private RelativeLayout  reviewItem;
	private RelativeLayout  shareItem;
	private RelativeLayout  feedbackItem;
	private RelativeLayout  translateItem;
	private RelativeLayout  moreAppsItem;
	private RelativeLayout  changelogItem;
	private TextView        statusBarStatusText;
}
