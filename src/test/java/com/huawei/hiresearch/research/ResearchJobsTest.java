/*
 * setUp signs in and joins the project, then clears the static instance field of ResearchManager,
 * ResearchManager2 and ScheduleManager2 by reflection. It then initialises ResearchManager2 and
 * adds the project, so each test gets a manager built for the current context after the join.
 * Article and questionnaire tests read through that manager's providers and compare against fixed
 * ids and counts. Topic reads go straight through the bridge service. Schedule tests either add
 * the project to ScheduleManager2 or drive a TimeTask directly. They then inspect Robolectric's
 * alarm shadow, and the expected trigger times are computed from the current clock.
 */
package com.huawei.hiresearch.research;

import android.app.AlarmManager;
import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hiresearch.bridge.BridgeManager;
import com.huawei.hiresearch.bridge.CloudSupport;
import com.huawei.hiresearch.bridge.model.bridge.QuestionnaireInfo;
import com.huawei.hiresearch.bridge.model.response.bridge.ArticleInfoResp;
import com.huawei.hiresearch.bridge.model.response.bridge.ArticleTypeResp;
import com.huawei.hiresearch.bridge.model.response.bridge.MultiDialogArticleInfoResp;
import com.huawei.hiresearch.bridge.model.response.bridge.QuestionnaireInfosResp;
import com.huawei.hiresearch.bridge.model.response.bridge.SpecifyQuestionnaireInfosResp;
import com.huawei.hiresearch.bridge.model.response.bridge.TopicInfoResp;
import com.huawei.hiresearch.bridge.model.schedule.ScheduleTask;
import com.huawei.hiresearch.bridge.schedule.TimeTask;
import com.huawei.hiresearch.common.model.ArticleInput;
import com.huawei.hiresearch.common.model.QuestionnaireInput;
import com.huawei.hiresearch.research.config.ResearchConfig;
import com.huawei.hiresearch.research.config.ScheduleConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Articles, questionnaires, topics and schedules through ResearchManager2 as SensorProPlugin
 * starts it, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResearchJobsTest {
    /**
     * This is the Robolectric application, used by both managers and for the alarm service.
     */
    private Context context;

    private BridgeManager bridgeManager;

    private ResearchManager researchManager;

    /**
     * Health code from the join in setUp; questionnaire results are expected to carry it.
     */
    private String healthCode;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        bridgeManager = CloudSupport.startProject(context);
        healthCode = CloudSupport.signInAndJoin(bridgeManager).getData().getHealthCode();
        // Static fields can outlive a single test, so each singleton's instance is set to null
        // before init rebuilds it.
        reset(ResearchManager.class);
        reset(ResearchManager2.class);
        reset(ScheduleManager2.class);
        ResearchManager2.init(context);
        // getInstance with the project code is called only after the project has been added.
        ResearchManager2.getInstance().addStudyProject(new ResearchConfig(CloudSupport.PROJECT));
        researchManager = ResearchManager2.getInstance(CloudSupport.PROJECT);
    }

    /**
     * The given class must declare a static field named instance; otherwise getDeclaredField
     * throws and setUp fails.
     */
    private static void reset(Class<?> singleton) throws ReflectiveOperationException {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        cloud.CloudServer.stop();
    }

    @Test
    public void articlesAreFilteredAndPaged() {
        ArticleInput input = new ArticleInput();
        input.setType("news");
        // With a limit of 1, the total still counts both matching articles while only one is
        // returned, which is how paging is checked.
        input.setLimit(1);
        ArticleInfoResp list = (ArticleInfoResp) researchManager.getArticleProvider().getArticleList(input)
            .blockingFirst();
        ArticleTypeResp types = (ArticleTypeResp) researchManager.getArticleProvider().getArticleTypeList()
            .blockingFirst();
        MultiDialogArticleInfoResp dialog = (MultiDialogArticleInfoResp) researchManager.getArticleProvider()
            .getDialogArticleList().blockingFirst();

        assertEquals(2, list.getData().getTotal());
        assertEquals("a1", list.getData().getArticles().get(0).get("id"));
        assertEquals(1, list.getData().getArticles().size());
        assertEquals(2, types.getData().getArticleTypes().size());
        assertEquals("a3", dialog.getData().getArticles().get(0).get("id"));
    }

    @Test
    public void questionnairesInUseGetTheProjectAndHealthCode() {
        QuestionnaireInput input = new QuestionnaireInput();
        // The query type all still yields just the one questionnaire in use.
        input.setQueryType("all");
        QuestionnaireInfosResp all = (QuestionnaireInfosResp) researchManager.getQuestionnaireProvider()
            .getQuestionnaires(input).blockingFirst();
        QuestionnaireInfosResp unfilled = (QuestionnaireInfosResp) researchManager.getQuestionnaireProvider()
            .getUnfilledQuestionnaires().blockingFirst();

        List<QuestionnaireInfo> inUse = all.getData().getQuestionnaires();
        assertEquals(1, inUse.size());
        assertEquals("q1", inUse.get(0).getQuestionnaireId());
        assertEquals(CloudSupport.PROJECT, inUse.get(0).getProjectId());
        assertEquals(healthCode, inUse.get(0).getHealthCode());
        // The unfilled list comes back as QuestionnaireInfo entries carrying a status, the joined
        // health code and a numeric create time.
        QuestionnaireInfo converted = unfilled.getData().getQuestionnaires().get(0);
        assertEquals(1, converted.getStatus());
        assertEquals(healthCode, converted.getHealthCode());
        assertEquals(Long.valueOf(1700000000000L), converted.getCreateTime());
    }

    @Test
    public void questionnaireAndTopicsAreReadById() {
        SpecifyQuestionnaireInfosResp questionnaire = (SpecifyQuestionnaireInfosResp) researchManager
            .getQuestionnaireProvider().getSpecifiedQuestionnaireById("q1").blockingFirst();
        SpecifyQuestionnaireInfosResp missing = (SpecifyQuestionnaireInfosResp) researchManager
            .getQuestionnaireProvider().getSpecifiedQuestionnaireById("nope").blockingFirst();
        TopicInfoResp topic = (TopicInfoResp) bridgeManager.getBridgeService().getTopicInfo("q1", "en", true)
            .blockingFirst();
        TopicInfoResp answer = (TopicInfoResp) bridgeManager.getBridgeService().getAnswerTopicInfo().blockingFirst();

        assertEquals(2, questionnaire.getData().getQuestions().size());
        // A missing id comes back as a 404 response with success false, not as an error.
        assertEquals(404, missing.getStatusCode());
        assertEquals(Boolean.FALSE, missing.getSuccess());
        assertEquals("en", topic.getData().getLanguage());
        // The sync variant returns the topic object itself, without a response wrapper.
        assertEquals("Sleep topics", bridgeManager.getBridgeService().getTopicInfoSync("q1", "en").getName());
        assertEquals("answer", answer.getData().getIdentifier());
    }

    @Test
    public void scheduleStrategiesBecomeAlarms() {
        // ScheduleManager2 must be initialised before the project is added to it.
        ScheduleManager2.init(context);
        ScheduleManager2.getInstance().addStudyProject(new ScheduleConfig(CloudSupport.PROJECT, new CommonHandler()));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        long now = System.currentTimeMillis();
        long expected = Long.MAX_VALUE;
        // Each of 08:00 and 20:00 today moves to tomorrow if it is at or before now, and the
        // earliest result is kept. For example, at 14:30, 08:00 has passed and becomes 08:00
        // tomorrow, while 20:00 stays today, so 20:00 today is expected.
        for (int hour : new int[] {8, 20}) {
            Calendar at = Calendar.getInstance();
            at.set(Calendar.HOUR_OF_DAY, hour);
            at.set(Calendar.MINUTE, 0);
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            long start = at.getTimeInMillis() <= now ? at.getTimeInMillis() + 24L * 3600 * 1000 : at.getTimeInMillis();
            expected = Math.min(expected, start);
        }
        // The two daily times still leave a single pending alarm, and it fires at the earlier
        // upcoming one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(expected, alarms.getNextScheduledAlarm().getTriggerAtMs());
        assertTrue(ScheduleManager2.getInstance(CloudSupport.PROJECT) != null);
    }

    @Test
    public void aStrategyWhoseIntervalParsesToZeroStaysWhereItIs() throws Exception {
        // seed is private, so reflection is used to append a strategy to the project's schedules.
        // This happens before init and addStudyProject, so the strategy is present when the
        // project is added.
        Field seed = cloud.CloudServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        ((JsonObject) seed.get(cloud.CloudServer.get())).getAsJsonObject("projects")
            .getAsJsonObject(CloudSupport.PROJECT).getAsJsonArray("schedules").add(JsonParser.parseString(
                "{\"strategyId\": \"midnight\", \"requestCode\": 8, \"scheduleType\": \"1\", \"times\": [\"00:00\"],"
                    + " \"expires\": \"0H\", \"interval\": \"1d\", \"activities\": []}"));
        ScheduleManager2.init(context);

        ScheduleManager2.getInstance().addStudyProject(new ScheduleConfig(CloudSupport.PROJECT, new CommonHandler()));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // With the added strategy present, the count of scheduled alarms is still one.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void aRepeatingTaskWhoseWindowHasPassedMovesOnToItsNextWindow() {
        long hour = 3600 * 1000L;
        long now = System.currentTimeMillis();
        ScheduleTask task = new ScheduleTask();
        // The task's window ran from two hours ago to one hour ago, and it repeats every 24 hours.
        task.setStartTime(now - 2 * hour);
        task.setEndTime(now - hour);
        task.setInterval(24 * hour);
        TimeTask timeTask = new TimeTask(context, "late", 7, "1");
        timeTask.setTasks(new ArrayList<>(Collections.singletonList(task)));

        timeTask.startLooperTask(true);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The start was now minus 2 h, and one 24 h interval later is now plus 22 h, which is
        // already in the future, so the alarm is expected there.
        assertEquals(now + 22 * hour, alarms.getNextScheduledAlarm().getTriggerAtMs());
    }
}
