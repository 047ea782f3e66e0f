/*
 * Runs each download task the screens use against the backend provided by BackendServerRule and
 * checks what the task hands to its callback. Each task is created by a Factory lambda around a
 * Result callback and executed. await then idles the Robolectric main looper until onSuccess or
 * onError has run; run requires success and fails requires an error. The expected counts and ids
 * come from the catalogue that backend serves.
 */
package de.brarilin.awards.controls.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import de.brarilin.awards.model.Award;
import de.brarilin.awards.model.Category;
import de.brarilin.awards.model.Country;
import de.brarilin.awards.model.DesignSpecial;
import de.brarilin.awards.model.Entry;
import de.brarilin.awards.model.Juror;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServerRule;

/** The tasks the screens run, against the backend stand-in and its catalogue (stubs/server/data). */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

	/**
	 * JUnit applies the rule around each test, so every test talks to a backend it provides; likes
	 * sent in one test don't affect another.
	 */
	@Rule
	public BackendServerRule server = new BackendServerRule();

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void listsHoldWhatTheDataHoldsForTheirParameters() throws Exception {
		List<Country> countries = run(new Result<List<Country>>(), r -> new TaskGetCountries(context, false, r));
		assertEquals(7, countries.size());
		List<Award> awards = run(new Result<List<Award>>(), r -> new TaskGetAwards(context, false, r));
		assertEquals(4, awards.size());
		// The third award delivered has state 0.
		assertEquals(0, awards.get(2).getState());

		List<Category> categories = run(new Result<List<Category>>(), r -> new TaskGetCategories(1, context, false, r));
		// Only top-level categories come back at the first level, and categories 11 and 12 are
		// nested under category 10.
		assertEquals(Arrays.asList(10L, 20L, 30L), ids(categories));
		assertEquals(Arrays.asList(11L, 12L), ids(categories.get(0).getSubCategories()));
		assertEquals(4, categories.get(0).getSubCategories().get(0).getNumberOfItems());
		assertTrue(categories.get(1).isSpecialAward() && categories.get(2).isTrendRoot());

		// The same query with 2 and then 3 just before the context: 2 yields entry 104, and 3
		// yields an empty list that still arrives through onSuccess.
		List<Entry> page2 = run(new Result<List<Entry>>(), r -> new TaskGetEntries(11, 1, false, false, null, 2, context, false, r));
		assertEquals(Arrays.asList(104), entryIds(page2));
		assertEquals("Furniture", page2.get(0).getCategoryTitleEn());
		assertTrue(run(new Result<List<Entry>>(), r -> new TaskGetEntries(11, 1, false, false, null, 3, context, false, r)).isEmpty());
		assertEquals(Arrays.asList(101, 105), entryIds(run(new Result<List<Entry>>(), r -> new TaskGetEntries(30, 1, true, false, null, 1, context, false, r))));

		List<DesignSpecial> specials = run(new Result<List<DesignSpecial>>(), r -> new TaskGetDesignSpecials(context, r));
		assertEquals(2, specials.size());
		// The shorter constructor, with a design-special id and an award id, returns entries 102,
		// 201 and 401.
		assertEquals(Arrays.asList(102, 201, 401), entryIds(run(new Result<List<Entry>>(), r -> new TaskGetEntries(2L, 1, context, r))));

		List<Entry> random = run(new Result<List<Entry>>(), r -> new TaskGetRandom(2, 30, 2015, context, false, r));
		// The random task returns entries in any order, so the ids are sorted before comparing.
		assertEquals(Arrays.asList(201, 202), entryIds(random).stream().sorted().collect(java.util.stream.Collectors.toList()));

		List<Juror> jurors = run(new Result<List<Juror>>(), r -> new TaskGetJurors(2015, 2, null, context, false, r));
		assertEquals(2, jurors.size());
		assertEquals("Rossi", jurors.get(1).getName());

		// "chair" is in a 2015 entry from Germany and a 2014 one from France
		assertEquals(Arrays.asList(401), entryIds(run(new Result<List<Entry>>(), r -> new TaskGetSearch("Chair", null, "FR", false, "en", 1, context, false, r))));
		assertEquals(Arrays.asList(101), entryIds(run(new Result<List<Entry>>(), r -> new TaskGetSearch("chair", 2015, null, true, "en", 1, context, false, r))));

		Entry entry = run(new Result<Entry>(), r -> new TaskGetEntry(context, 101, false, r));
		assertEquals(5, entry.getScoreCards().size());
		assertEquals("Best material", entry.getSpecialAwards().get(0).getTitleEn());

		File file = new File(context.getFilesDir(), "logo.pic");
		long size = run(new Result<Long>(), r -> new TaskGetFileAndSave("https://service.example/images/logo1.png", file.getPath(), null, context, false, r));
		// The size the task reports must equal the length of the file it wrote.
		assertEquals(file.length(), size);
	}

	@Test
	public void aLikeRaisesTheCount() throws Exception {
		assertEquals(12, (int) run(new Result<Integer>(), r -> new TaskGetLikes(101, context, false, r)));
		assertTrue(run(new Result<Boolean>(), r -> new TaskSendLike(101, context, false, r)));
		// The like sent in between raises the count from 12 to 13.
		assertEquals(13, (int) run(new Result<Integer>(), r -> new TaskGetLikes(101, context, false, r)));
	}

	@Test
	public void aFailedRequestEndsInOnError() throws Exception {
		// Entry 999 is not in the catalogue, so each request for it must end in onError, never in
		// onSuccess with null.
		assertTrue(fails(new Result<Entry>(), r -> new TaskGetEntry(context, 999, false, r)));
		assertTrue(fails(new Result<Integer>(), r -> new TaskGetLikes(999, context, false, r)));
		assertTrue(fails(new Result<Boolean>(), r -> new TaskSendLike(999, context, false, r)));
		assertTrue(fails(new Result<Long>(), r -> new TaskGetFileAndSave("https://service.example/nothing", new File(context.getFilesDir(), "x").getPath(), null, context, false, r)));
	}

	/**
	 * Construction is deferred so that await both creates and executes the task with the callback
	 * it will watch.
	 */
	private interface Factory<T> {
		DownloadManagerTask<Void, T> make(Result<T> callback);
	}

	/** Keeps what a task delivers to its callback. */
	private static class Result<T> implements DownloadManagerTask.IDownloadManagerTaskCallback<T> {
		T value;
		boolean done, error;

		@Override
		public void onSuccess(T result) {
			value = result;
			done = true;
		}

		@Override
		public void onError(boolean canceled, boolean offline) {
			error = true;
			done = true;
		}
	}

	/**
	 * Each round idles the main looper so that work queued on it, including callbacks, runs, and
	 * sleeps 10 ms so the task's own work can progress. The loop runs at most 1000 rounds, about
	 * ten seconds, and then the assertion fails the test if nothing arrived.
	 */
	private static <T> Result<T> await(Result<T> result, Factory<T> factory) throws InterruptedException {
		factory.make(result).execute();
		for (int i = 0; i < 1000 && !result.done; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(result.done);
		return result;
	}

	private static <T> T run(Result<T> result, Factory<T> factory) throws InterruptedException {
		// A task that reports an error fails here instead of returning a null value.
		assertTrue(!await(result, factory).error);
		return result.value;
	}

	private static <T> boolean fails(Result<T> result, Factory<T> factory) throws InterruptedException {
		return await(result, factory).error;
	}

	/**
	 * Maps to ids so that lists can be compared with Arrays.asList.
	 */
	private static List<Long> ids(List<Category> categories) {
		List<Long> ids = new ArrayList<>();
		for (Category c : categories) ids.add(c.getId());
		return ids;
	}

	private static List<Integer> entryIds(List<Entry> entries) {
		List<Integer> ids = new ArrayList<>();
		for (Entry e : entries) ids.add(e.getId());
		return ids;
	}
}
