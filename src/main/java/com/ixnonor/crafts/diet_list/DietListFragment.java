/*
 * Shows a list of diet plans in a RecyclerView, drawing it first from a JSON cache in
 * SharedPreferences and fetching a fresh copy over HTTP. onCreateView reads the prefs and
 * ApiHelper, then loadDietsIfOnline either calls fetchDietList or shows a retry dialog.
 * fetchDietList clears the shared dietPlans list, starts the request, then parses any cached JSON
 * into DietPlan objects and hands them to populateRecyclerView. The response callback writes the
 * cache and draws the list only when no cache existed. The cache key is dietListJson, or
 * dietListJson_ plus currentCourseId when that pref is set.
 */
package com.ixnonor.crafts.diet_list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnonor.crafts.ApiHelper;
import com.ixnonor.crafts.activity.MainActivity;

import java.util.ArrayList;
import java.util.Random;

import learn.drawing.tattoos.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DietListFragment extends Fragment {

	RecyclerView recyclerView;
	ProgressBar progressBar;

	/**
	 * Taken from the hosting MainActivity when possible, else built in onCreateView; used for the
	 * request URL, the HTTP client and the adapter.
	 */
	ApiHelper apiHelper;
	/**
	 * Prefs file named after the package; courseVisibility and currentCourseId are only read here,
	 * while the dietListJson keys are both read and written.
	 */
	SharedPreferences prefs;
	/**
	 * Filled both by the cached-JSON pass in fetchDietList and by the response callback; onFailure
	 * uses its emptiness to tell whether anything is on screen.
	 */
	ArrayList<DietPlan> dietPlans = new ArrayList<>();
	/**
	 * Scratch field overwritten by both getCourseNames and getCoursePackageNames; after
	 * populateRecyclerView it holds the package-name list.
	 */
	ArrayList<String> courseList = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_diet_list, container, false);

		prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);


		progressBar = view.findViewById(R.id.dietListProgress);

		recyclerView = view.findViewById(R.id.dietListRv);

		try {
			// When the host isn't MainActivity, as under CourseSelectActivity, this cast throws
			// ClassCastException and the catch builds a fresh ApiHelper instead.
			apiHelper = ((MainActivity) getActivity()).apiHelper;
			if (apiHelper == null) apiHelper = new ApiHelper(getActivity(), null, null);
		} catch (Exception e) {
			apiHelper = new ApiHelper(getActivity(), null, null);
		}


		// Runs only after both views are found, since the cached pass and the callbacks in
		// fetchDietList hide progressBar and fill recyclerView.
		loadDietsIfOnline(getActivity());
		
		return view;
	}

	/**
	 * Builds a new layout manager and adapter on every call, so each call replaces whatever list
	 * was shown. Course names and package names are re-read from prefs each time and may be null,
	 * which the adapter receives as is.
	 */
	public void populateRecyclerView(ArrayList<DietPlan> dietPlans) {
		Log.d("afawefaw", "recycler view ");
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemViewCacheSize(20);
		recyclerView.setDrawingCacheEnabled(true);
		recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

		recyclerView.setLayoutManager(layoutManager);

		RecyclerView.Adapter mAdapter = new DietPlanAdapter(getActivity(), getActivity(), dietPlans, apiHelper, getCourseNames(), getCoursePackageNames());
		recyclerView.setAdapter(mAdapter);
	}

	/**
	 * Returns true only when an active network reports connected; a failed lookup, such as a null
	 * ConnectivityManager, lands in the catch and also yields true.
	 */
	public boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectivityManager
					= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Assume online when the check itself fails
			return true;
		}
	}

	/**
	 * If createNoConnectionDialog returns null, show() throws and the catch swallows it, so
	 * neither a fetch nor a dialog happens.
	 */
	public void loadDietsIfOnline(Context context) {
		try {
			if (isNetworkAvailable(context)) {
				fetchDietList();

			} else {
				AlertDialog dialog = createNoConnectionDialog(context);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Builds a non-cancelable dialog whose retry button repeats the online check and whose cancel
	 * button dismisses it and moves MainActivity to its home destination. Returns null if building
	 * throws.
	 */
	private AlertDialog createNoConnectionDialog(final Context context) {
        AlertDialog alertDialog = null;
        try {
			alertDialog = new AlertDialog.Builder(context).setCancelable(false).setTitle(context.getString(R.string.no_connection)).setMessage(context.getString(R.string.no_internet)).setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						// Each failed retry creates and shows a new dialog, so the user stays in
						// this loop until a network is found or cancel is pressed.
						if (isNetworkAvailable(context)) {
							fetchDietList();
						} else {
							AlertDialog dialog1 = createNoConnectionDialog(context);
							dialog1.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						dialog.dismiss();

						// Under any host other than MainActivity the cast throws and is caught
						// here, so cancel then only dismisses the dialog.
						try {
							((MainActivity) getActivity()).navController.navigate(R.id.newTrackHomeFragment, null);
							((BottomNavigationView) ((MainActivity) getActivity()).findViewById(R.id.nav_view_keto)).setSelectedItemId(R.id.newTrackHomeFragment);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}).create();
		} catch (Exception e){e.printStackTrace();}

        return alertDialog;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Parses courseVisibility as a JSON array of objects and collects each object's name in order.
	 * Returns null when the pref is missing, equals "[]", or fails to parse, for example an
	 * element without a name key; the list returned is also stored in courseList.
	 */
	public ArrayList<String> getCourseNames() {
		try {
			String courseVisibility = prefs.getString("courseVisibility","");
			if (courseVisibility.equals("") || courseVisibility.equals("[]")) return null;

			JSONArray courseVisibilityArray = new JSONArray(courseVisibility);
			courseList = new ArrayList<>();
			for (int pos = 0; pos < courseVisibilityArray.length(); pos++) {
				courseList.add(pos, courseVisibilityArray.getJSONObject(pos).getString("name"));
			}

		} catch (Exception e){return null;}
		return courseList;
	}

	/**
	 * Same walk as getCourseNames over the package_name key, with the same null cases; it replaces
	 * courseList with the new list.
	 */
	public ArrayList<String> getCoursePackageNames() {
		try {
			String courseVisibility = prefs.getString("courseVisibility","");
			if (courseVisibility.equals("") || courseVisibility.equals("[]")) return null;

			JSONArray courseVisibilityArray = new JSONArray(courseVisibility);
			courseList = new ArrayList<>();
			for (int pos = 0; pos < courseVisibilityArray.length(); pos++) {
				courseList.add(pos, courseVisibilityArray.getJSONObject(pos).getString("package_name"));
			}

		} catch (Exception e){return null;}
		return courseList;
	}

	public void fetchDietList() {
        try {
			// Each call draws the plans afresh, so a recreated view or a retry shows them once
			dietPlans.clear();
			// ApiHelper's extra params are appended to the base query; with currentCourseId set to
			// abc the URL ends in &appname=abc, and the cache key used throughout becomes
			// dietListJson_abc.
			String url = "https://content.example/app-console/get-learn-series-api.php?page=home&type=home" + apiHelper.getAppendParams(getActivity());
			if (!prefs.getString("currentCourseId", "").equals("")) {
				url = url+"&appname="+prefs.getString("currentCourseId", "");
			}
          Log.d("newbasevalues", "url: "+url);
			Log.d("afawefaw", "url: "+url);

			try {
				apiHelper.getHttpClient().get(url, new com.loopj.android.http.AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
						try {
							// Decoded with the platform default charset; a null body throws here
							// and ends in the outer catch.
							String dataString = new String(responseBody);

							// The list is parsed and shown only when nothing was cached yet; otherwise only the cache is refreshed
							if (!prefs.getString("currentCourseId", "").equals("")) {

								// Empty bodies and "[]" are ignored, and a body equal to the
								// cached copy changes nothing, so an unchanged server list costs
								// no redraw.
								if (!dataString.equals("") && !dataString.equals("[]")) {
									if (!dataString.equals(prefs.getString("dietListJson_"+prefs.getString("currentCourseId", ""), ""))) {
										try {
											Log.d("afawefaw", "before dietListJson top");
											Log.d("afawefaw", "before dietListJson id: "+"dietListJson_"+prefs.getString("currentCourseId", ""));
											// The body is stored first and then read back from
											// prefs for parsing, so even if parsing throws, it
											// stays cached and the next fetchDietList takes the
											// cached pass.
											if (prefs.getString("dietListJson_"+prefs.getString("currentCourseId", ""), "").equals("")) {
												Log.d("afawefaw", "before dietListJson_ item top: "+prefs.getString("dietListJson_"+prefs.getString("currentCourseId", ""), ""));
												prefs.edit().putString("dietListJson_"+prefs.getString("currentCourseId", ""), dataString).apply();
												Log.d("afawefaw", "before dietListJson_ item bottom: "+prefs.getString("dietListJson_"+prefs.getString("currentCourseId", ""), ""));

												// Expects an object with home.plans as an array; a
												// missing home or plans throws JSONException, which
												// is caught below, and nothing is drawn.
												JSONArray dataArray = new JSONObject(prefs.getString("dietListJson_"+prefs.getString("currentCourseId", ""), "")).getJSONObject("home").getJSONArray("plans");

												for (int pos = 0; pos < dataArray.length(); pos++) {
													ArrayList<String> goals = new ArrayList<>();
													// Each plan field defaults to an empty string when
													// its key is absent; summary is also read from
													// description, so both hold the same text.
													String name = dataArray.getJSONObject(pos).has("name") ? dataArray.getJSONObject(pos).getString("name") : "";
													String coursePackage = dataArray.getJSONObject(pos).has("package_name") ? dataArray.getJSONObject(pos).getString("package_name") : "";
													String coverImage = dataArray.getJSONObject(pos).has("coverImage") ? dataArray.getJSONObject(pos).getString("coverImage") : "";
													String description = dataArray.getJSONObject(pos).has("description") ? dataArray.getJSONObject(pos).getString("description") : "";
													String summary = dataArray.getJSONObject(pos).has("description") ? dataArray.getJSONObject(pos).getString("description") : "";
													String quote = dataArray.getJSONObject(pos).has("quote") ? dataArray.getJSONObject(pos).getString("quote") : "";
													// Goals are collected as strings in the order of the
													// plan's goals array.
													if (dataArray.getJSONObject(pos).has("goals")) {
														JSONArray goalArray = dataArray.getJSONObject(pos).getJSONArray("goals");

														for (int posInArray = 0; posInArray < goalArray.length(); posInArray++) {
															try {
																goals.add(posInArray, goalArray.getString(posInArray));
															} catch (JSONException e) {
																e.printStackTrace();
															}
														}
													}
													// Random badge for each plan
													String tag = "";
													// nextInt(6) yields 0 to 5: values 1 to 4 each pick
													// one label, while 0 and 5 both fall to default, so
													// trending comes up 2 times in 6. A new tag is drawn
													// on every parse, so badges can change between
													// redraws.
													try {
														Random rand = new Random();
														int n = rand.nextInt(6);
														switch (n) {
															case 1:
																// If the fragment has detached by the time the
																// response arrives, getContext() is null; the
																// NullPointerException is not a NotFoundException,
																// so it ends the whole parse in the outer catch.
																tag = DietListFragment.this.getContext().getResources().getString(R.string.featured);
																break;
															case 2:
																tag = DietListFragment.this.getContext().getResources().getString(R.string.our_favorites);
																break;
															case 3:
																tag = DietListFragment.this.getContext().getResources().getString(R.string.try_something_new);
																break;
															case 4:
																tag = DietListFragment.this.getContext().getResources().getString(R.string.newly_added);
																break;
															default:
																tag = DietListFragment.this.getContext().getResources().getString(R.string.trending);
														}
													} catch (Resources.NotFoundException e) {
														e.printStackTrace();
													}


													// Appended to the field, which fetchDietList emptied.
													dietPlans.add(new DietPlan(name, coursePackage, coverImage, description, tag, summary, quote, goals, dataArray.getJSONObject(pos).toString()));

												}
												// The spinner is hidden only once a list is built,
												// so after a failed parse it stays visible.
												progressBar.setVisibility(View.GONE);
												populateRecyclerView(dietPlans);

											} else {
												// A cache already exists for this key, so the newer
												// body only replaces it; the screen keeps the older
												// cached list until the next fetchDietList parses
												// the stored one.
												if (!prefs.getString("currentCourseId", "").equals("")) {
													prefs.edit().putString("dietListJson_"+prefs.getString("currentCourseId", ""), dataString).apply();
												} else {
													prefs.edit().putString("dietListJson", dataString).apply();
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}


									}
								}
							} else {
								// No course id is set: the same flow as above, run against the
								// plain dietListJson key.
								if (!dataString.equals("") && !dataString.equals("[]")) {
									if (!dataString.equals(prefs.getString("dietListJson", ""))) {
										try {
											if (prefs.getString("dietListJson", "").equals("")) {
												if (!prefs.getString("currentCourseId", "").equals("") && !prefs.getString("dietListJson_"+prefs.getString("currentCourseId", ""), "").equals("")) {
													prefs.edit().putString("dietListJson_"+prefs.getString("currentCourseId", ""), dataString).apply();
												} else {
													prefs.edit().putString("dietListJson", dataString).apply();
												}
												JSONArray dataArray = prefs.getString("currentCourseId", "").equals("") ? new JSONObject(prefs.getString("dietListJson", "")).getJSONObject("home").getJSONArray("plans") : new JSONObject(prefs.getString("dietListJson_"+prefs.getString("currentCourseId", ""), "")).getJSONObject("home").getJSONArray("plans");

												for (int pos = 0; pos < dataArray.length(); pos++) {
													ArrayList<String> goals = new ArrayList<>();
													String name = dataArray.getJSONObject(pos).has("name") ? dataArray.getJSONObject(pos).getString("name") : "";
													String coursePackage = dataArray.getJSONObject(pos).has("package_name") ? dataArray.getJSONObject(pos).getString("package_name") : "";
													String coverImage = dataArray.getJSONObject(pos).has("coverImage") ? dataArray.getJSONObject(pos).getString("coverImage") : "";
													String description = dataArray.getJSONObject(pos).has("description") ? dataArray.getJSONObject(pos).getString("description") : "";
												    String summary = dataArray.getJSONObject(pos).has("description") ? dataArray.getJSONObject(pos).getString("description") : "";
												    String quote = dataArray.getJSONObject(pos).has("quote") ? dataArray.getJSONObject(pos).getString("quote") : "";
													if (dataArray.getJSONObject(pos).has("goals")) {
														JSONArray goalArray = dataArray.getJSONObject(pos).getJSONArray("goals");

														for (int posInArray = 0; posInArray < goalArray.length(); posInArray++) {
															try {
																goals.add(posInArray, goalArray.getString(posInArray));
															} catch (JSONException e) {
																e.printStackTrace();
															}
														}
													}


                                                    String tag = "";
													try {
														Random rand = new Random();
														int n = rand.nextInt(6);
														switch (n) {
															case 1:
																tag = DietListFragment.this.getContext().getResources().getString(R.string.featured);
																break;
															case 2:
																tag = DietListFragment.this.getContext().getResources().getString(R.string.our_favorites);
																break;
															case 3:
																tag = DietListFragment.this.getContext().getResources().getString(R.string.try_something_new);
																break;
															case 4:
																tag = DietListFragment.this.getContext().getResources().getString(R.string.newly_added);
																break;
															default:
																tag = DietListFragment.this.getContext().getResources().getString(R.string.trending);
														}
													} catch (Resources.NotFoundException e) {
														e.printStackTrace();
													}


													// Appended rather than inserted at pos; dietPlans is
													// normally empty here, since an empty cache gave the
													// cached pass nothing to add.
													dietPlans.add(new DietPlan(name, coursePackage, coverImage, description, tag, summary, quote, goals, dataArray.getJSONObject(pos).toString()));

												}
												progressBar.setVisibility(View.GONE);
												populateRecyclerView(dietPlans);
											} else {
												if (!prefs.getString("currentCourseId", "").equals("")) {
													prefs.edit().putString("dietListJson_"+prefs.getString("currentCourseId", ""), dataString).apply();
												} else {
													prefs.edit().putString("dietListJson", dataString).apply();
												}

											}
										} catch (JSONException e) {
											e.printStackTrace();
										}

									}
								}
							}


						} catch (Exception e) {
							// Catches anything escaping the branches above, such as a null body or
							// a null context, so the callback itself does not throw.
							Log.d("artilceitem", "error in async: "+e.getMessage());
							e.printStackTrace();
						}


					}

					@Override
					public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
						// With no cached list drawn, offer the retry dialog instead of a spinner that never ends
						try {
							// getActivity() is null once the fragment has detached; the resulting
							// exception ends in this catch and no dialog appears.
							if (dietPlans.isEmpty()) createNoConnectionDialog(getActivity()).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});


			} catch (Exception e) {
				// Even if the request cannot be started, the cached pass below still runs and can
				// draw the list.
				e.printStackTrace();
			}

			// Show the cached list, if any, while the request runs: with a course id its own key
			if (prefs.getString(prefs.getString("currentCourseId", "").equals("") ? "dietListJson" : "dietListJson_"+prefs.getString("currentCourseId", ""), "").equals("")) {
				Log.d("dietitem", " empty ");
			} else {
				Log.d("dietitem", " content exists:  "+prefs.getString("dietListJson", ""));
				try {
					// With a course id set, only that course's key is read; the plain dietListJson
					// cache is ignored even when present.
					if (!prefs.getString("currentCourseId", "").equals("")) {
						if (!prefs.getString("dietListJson_"+prefs.getString("currentCourseId", ""), "").equals("")) {
							JSONArray dataArray = new JSONObject(prefs.getString("dietListJson_"+prefs.getString("currentCourseId", ""), "")).getJSONObject("home").getJSONArray("plans");

							for (int pos = 0; pos < dataArray.length(); pos++) {
								ArrayList<String> goals = new ArrayList<>();
								String name = dataArray.getJSONObject(pos).has("name") ? dataArray.getJSONObject(pos).getString("name") : "";
								String coursePackage = dataArray.getJSONObject(pos).has("package_name") ? dataArray.getJSONObject(pos).getString("package_name") : "";
								String coverImage = dataArray.getJSONObject(pos).has("coverImage") ? dataArray.getJSONObject(pos).getString("coverImage") : "";
								String description = dataArray.getJSONObject(pos).has("description") ? dataArray.getJSONObject(pos).getString("description") : "";
								String summary = dataArray.getJSONObject(pos).has("description") ? dataArray.getJSONObject(pos).getString("description") : "";
								String quote = dataArray.getJSONObject(pos).has("quote") ? dataArray.getJSONObject(pos).getString("quote") : "";
								if (dataArray.getJSONObject(pos).has("goals")) {
									JSONArray goalArray = dataArray.getJSONObject(pos).getJSONArray("goals");

									for (int posInArray = 0; posInArray < goalArray.length(); posInArray++) {
										try {
											goals.add(posInArray, goalArray.getString(posInArray));
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}

								String tag = "";
								try {
									Random rand = new Random();
									int n = rand.nextInt(6);
									switch (n) {
										case 1:
											tag = getContext().getResources().getString(R.string.featured);
											break;
										case 2:
											tag = getContext().getResources().getString(R.string.our_favorites);
											break;
										case 3:
											tag = getContext().getResources().getString(R.string.try_something_new);
											break;
										case 4:
											tag = getContext().getResources().getString(R.string.newly_added);
											break;
										default:
											tag = getContext().getResources().getString(R.string.trending);
									}
								} catch (Resources.NotFoundException e) {
									e.printStackTrace();
								}


								// add(pos, …) works as an append because dietPlans was cleared at
								// the start of this call and pos counts up from 0; with two cached
								// plans it fills indexes 0 and 1.
								dietPlans.add(pos, new DietPlan(name, coursePackage, coverImage, description, tag, summary, quote, goals, dataArray.getJSONObject(pos).toString()));

							}
							// Drawn before the response arrives; onSuccess later skips drawing
							// because the cache for this key is no longer empty.
							progressBar.setVisibility(View.GONE);
							populateRecyclerView(dietPlans);

						}
					} else {
						// The course id is empty here, and the check above has shown the plain key
						// is non-empty, so it is parsed directly.
						JSONArray dataArray = new JSONObject(prefs.getString("dietListJson", "")).getJSONObject("home").getJSONArray("plans");

						for (int pos = 0; pos < dataArray.length(); pos++) {
							ArrayList<String> goals = new ArrayList<>();
							String name = dataArray.getJSONObject(pos).has("name") ? dataArray.getJSONObject(pos).getString("name") : "";
							String coursePackage = dataArray.getJSONObject(pos).has("package_name") ? dataArray.getJSONObject(pos).getString("package_name") : "";
							String coverImage = dataArray.getJSONObject(pos).has("coverImage") ? dataArray.getJSONObject(pos).getString("coverImage") : "";
							String description = dataArray.getJSONObject(pos).has("description") ? dataArray.getJSONObject(pos).getString("description") : "";
							String summary = dataArray.getJSONObject(pos).has("description") ? dataArray.getJSONObject(pos).getString("description") : "";
							String quote = dataArray.getJSONObject(pos).has("quote") ? dataArray.getJSONObject(pos).getString("quote") : "";
							if (dataArray.getJSONObject(pos).has("goals")) {
								JSONArray goalArray = dataArray.getJSONObject(pos).getJSONArray("goals");

								for (int posInArray = 0; posInArray < goalArray.length(); posInArray++) {
									try {
										goals.add(posInArray, goalArray.getString(posInArray));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}

							String tag = "";
							try {
								Random rand = new Random();
								int n = rand.nextInt(6);
								switch (n) {
									case 1:
										tag = getContext().getResources().getString(R.string.featured);
										break;
									case 2:
										tag = getContext().getResources().getString(R.string.our_favorites);
										break;
									case 3:
										tag = getContext().getResources().getString(R.string.try_something_new);
										break;
									case 4:
										tag = getContext().getResources().getString(R.string.newly_added);
										break;
									default:
										tag = getContext().getResources().getString(R.string.trending);
								}
							} catch (Resources.NotFoundException e) {
								e.printStackTrace();
							}


							dietPlans.add(pos, new DietPlan(name, coursePackage, coverImage, description, tag, summary, quote, goals, dataArray.getJSONObject(pos).toString()));

						}
						progressBar.setVisibility(View.GONE);
						populateRecyclerView(dietPlans);

					}
				} catch (JSONException e) {
					// A malformed cache is printed and skipped, leaving dietPlans empty, so
					// onFailure can still offer the retry dialog.
					e.printStackTrace();
				}
			}
        } catch (Exception e) {
        	// Outer guard, for example when prefs or apiHelper is still null because this is
        	// called before onCreateView.
        	e.printStackTrace();
		}


	}
}
