/*
 * Maps a job name to its icon: the name's position in the job_array string resource, minus one,
 * indexes the drawable table, so position 1 gives the IT icon.
 */
package com.belvarex.xd.common;

import android.content.Context;

import com.belvarex.xd.R;

import java.util.Arrays;

public class CommonResources {
	private static int[] mJobs = { R.drawable.xdnearby_job_it, R.drawable.xdnearby_job_industry,
			R.drawable.xdnearby_job_bussiness, R.drawable.xdnearby_job_bank, R.drawable.xdnearby_job_culture,
			R.drawable.xdnearby_job_art, R.drawable.xdnearby_job_doctor, R.drawable.xdnearby_job_law,
			R.drawable.xdnearby_job_education, R.drawable.xdnearby_job_politics, R.drawable.xdnearby_job_student };

	public static int setJob(Context context, String jobStr) {
		int jobIndex = 0;
		String[] jobs = context.getResources().getStringArray(R.array.job_array);
		try {
			// Position 0, or a name not in the array, gives index -1 or -2; the exception is
			// caught and 0 is returned.
			jobIndex = mJobs[Arrays.asList(jobs).indexOf(jobStr) - 1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jobIndex;
	}
}
