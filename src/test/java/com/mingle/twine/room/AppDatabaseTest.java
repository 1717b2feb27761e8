/*
 * Exercises AppDatabase's static notification calls: insertNotification and saveNotification
 * return RxJava singles, read here with blockingGet, and findNotificationById and
 * deleteNotification read and remove rows. One test checks that consecutive inserts get
 * consecutive ids and that the typed payload comes back as its own subclass. The other checks that
 * a second message notification saved for the same conversation takes the place of the first,
 * looked up under the conversation id.
 */
package com.mingle.twine.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mingle.twine.models.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The in-app notifications the local store keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    /**
     * Only the first and last constructor arguments are read back, as the matched user id 7 and
     * the conversation id 55.
     */
    private static Notification matched(String message) {
        Notification notification = new Notification();
        notification.setMessage(message);
        notification.setMatchedInfo(new Notification.MatchedInfo(7, "Kim", "http://127.0.0.1/a.jpg", 1007, 55));
        return notification;
    }

    @Test
    public void insertedNotificationsGetNewIdsAndKeepTheirKindOfInfo() {
        long first = AppDatabase.insertNotification(matched("first")).blockingGet();
        long second = AppDatabase.insertNotification(matched("second")).blockingGet();
        // If the first insert got id 4, the second must get 5, so nothing else may insert in
        // between.
        assertEquals(first + 1, second);

        Notification stored = AppDatabase.findNotificationById(second);
        assertEquals("second", stored.getMessage());
        // The payload must come back as MatchedInfo, not merely as the base data type, or the cast
        // below would throw.
        assertTrue(stored.getData() instanceof Notification.MatchedInfo);
        Notification.MatchedInfo info = (Notification.MatchedInfo) stored.getData();
        assertEquals(7, info.getMatchedUserId());
        assertEquals(55, info.getConversationId());

        AppDatabase.deleteNotification(second);
        // After deleting, the lookup gives null instead of throwing.
        assertNull(AppDatabase.findNotificationById(second));
    }

    @Test
    public void aMessageNotificationIsReplacedByTheNextOfItsConversation() {
        Notification first = new Notification();
        first.setConversationId(300);
        first.setMessageInfo(new Notification.ReceivedMessageInfo(300, 7, 1007, "Kim", "hello", null));
        AppDatabase.saveNotification(first).blockingGet();
        Notification next = new Notification();
        next.setConversationId(300);
        next.setMessageInfo(new Notification.ReceivedMessageInfo(300, 7, 1007, "Kim", "are you there?", null));
        AppDatabase.saveNotification(next).blockingGet();

        // The lookup uses 300, the conversation id, and finds the second message's content, so the
        // second save replaced the first notification rather than adding one.
        Notification stored = AppDatabase.findNotificationById(300);
        assertEquals("are you there?", ((Notification.ReceivedMessageInfo) stored.getData()).getContent());
    }
}
