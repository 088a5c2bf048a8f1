package com.video.videodownloader_appdl.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.video.videodownloader_appdl.StartedApp;
import com.video.videodownloader_appdl.api.download.ApiHelperDownloadFile;
import com.video.videodownloader_appdl.api.sss.models.db.slide.SlideModel;
import com.video.videodownloader_appdl.api.sss.models.trend.NewAppModel;
import com.video.videodownloader_appdl.db.model.FileInGalleryModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;

import links.SupportedLinks;

import standin.server.StandInServer;

/** Post links resolved through ApiHelper against the loopback stand-in that StartedApp points the app at. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class)
public class ApiHelperTest {

    /**
     * This is the same loopback server the app's base URL points at, so file URLs and resolved
     * links can be checked against it.
     */
    private StandInServer server;

    @Before
    public void useStartedAppsStandIn() {
        server = StartedApp.server();
    }

    /** Keeps what the helpers answer. */
    static final class Answer implements ApiAnswerRequestListener {
        ArrayList<FileInGalleryModel> files;
        SlideModel slide;
        String serviceId;
        String errorTitle;
        NewAppModel newApp;
        boolean progressShown;

        /**
         * Only files, an error title or a new-app popup end the wait. The progress and slide
         * callbacks alone don't, and the slide arrives together with the file list.
         */
        boolean done() {
            return files != null || errorTitle != null || newApp != null;
        }

        @Override
        public void answerLinkDataUrlList(ArrayList list, SlideModel slideModel, String serviceId) {
            this.files = list;
            this.slide = slideModel;
            this.serviceId = serviceId;
        }

        @Override
        public void showError(String title, String message, String serviceId, String details) {
            // The error keeps its service id too, so a failed resolve still shows which helper
            // took the link.
            this.errorTitle = title;
            this.serviceId = serviceId;
        }

        @Override
        public void showPopupNewApp(NewAppModel newAppModel) {
            this.newApp = newAppModel;
        }

        @Override
        public void showProgress(boolean show) {
            // Only the last value is kept, so the tests that expect progress hidden at the end
            // read false here.
            progressShown = show;
        }
    }

    private static Answer resolve(String link) throws InterruptedException {
        Answer answer = new Answer();
        ApiHelper.getInstance(answer).getDataLink(link, null);
        // Waits up to 10 seconds, idling the main looper every 20 ms so callbacks posted to it
        // run. The assert then fails with the link if no answer came.
        long end = System.currentTimeMillis() + 10_000;
        while (!answer.done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer for " + link, answer.done());
        return answer;
    }

    private void assertFile(FileInGalleryModel file, String name, int typeFile, int quality, int social) {
        // The URL must start with the server's base URL and end with the expected file name, so a
        // file from another host or with another name fails, with the URL as the message.
        assertTrue(file.originBaseUrl, file.originBaseUrl.startsWith(server.baseUrl()) && file.originBaseUrl.endsWith("/" + name));
        // In these tests, .mp4 files carry typeFile 0, .mp3 files 1 and .png files 2; names with
        // _sd carry quality 0 and names with _hd carry 1.
        assertEquals(typeFile, file.typeFile);
        assertEquals(quality, file.sizeFileForQuality);
        assertEquals(social, file.socialLink);
    }

    @Test
    public void facebookPostGivesSdHdAndImage() throws Exception {
        Answer answer = resolve("https://www.facebook.com/watch/?v=1001");
        assertEquals("facebook/instagram", answer.serviceId);
        assertEquals(3, answer.files.size());
        assertFile(answer.files.get(0), "fb_1001_sd.mp4", 0, 0, 2);
        assertFile(answer.files.get(1), "fb_1001_hd.mp4", 0, 1, 2);
        assertFile(answer.files.get(2), "fb_1001.png", 2, 1, 2);
        assertEquals("Stand-in Facebook video", answer.files.get(0).textTitle);
    }

    @Test
    public void likeePostGivesVideoThenImage() throws Exception {
        Answer answer = resolve("https://likee.video/@standin/video/2002");
        assertEquals("likee", answer.serviceId);
        assertEquals(2, answer.files.size());
        assertFile(answer.files.get(0), "lk_2002.mp4", 0, 0, 3);
        assertFile(answer.files.get(1), "lk_2002.png", 2, 0, 3);
    }

    @Test
    public void tiktokPostGivesHdSdAudioAndSlideShowGivesSlide() throws Exception {
        Answer answer = resolve("https://www.tiktok.com/@standin/video/3003");
        assertEquals("tiktok", answer.serviceId);
        assertEquals(3, answer.files.size());
        // TikTok lists HD before SD, the reverse of the Facebook order, and adds the audio track.
        // A video post leaves the slide null.
        assertFile(answer.files.get(0), "tt_3003_hd.mp4", 0, 1, 1);
        assertFile(answer.files.get(1), "tt_3003_sd.mp4", 0, 0, 1);
        assertFile(answer.files.get(2), "tt_3003.mp3", 1, 0, 1);
        assertNull(answer.slide);

        // A photo post gives a slide of two images, and the second file is the image named with
        // index 1.
        Answer slides = resolve("https://www.tiktok.com/@standin/photo/3004");
        assertNotNull(slides.slide);
        assertEquals(2, slides.slide.images.size());
        assertFile(slides.files.get(1), "tt_3004_1.png", 2, 0, 1);
    }

    @Test
    public void hostsTheHomeCheckAcceptsReachTheirResolver() throws Exception {
        // Each link must pass the app's supported-link check and then appear in the server's
        // resolved list, so a host the check accepts can't be lost before the request.
        for (String link : new String[]{"https://www.xzcs3zlph.com/@standin/video/3003", "https://likeevideo.com/@standin/video/2002"}) {
            assertTrue(link, SupportedLinks.isSupportedLink(link));
            resolve(link);
            assertTrue(link, server.resolved().contains(link));
        }
    }

    @Test
    public void emptyAnswerOrFailedCallGetsErrorAndHidesProgress() throws Exception {
        for (String link : new String[]{"https://www.facebook.com/watch/?v=1204", "https://likee.video/@standin/video/2204"}) {
            Answer empty = resolve(link);
            assertNotNull(link, empty.errorTitle);
            assertFalse(link, empty.progressShown);
        }

        int closedPort;
        // Binding port 0 and then closing the socket leaves a port with nothing listening, so the
        // helper's call to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String base = System.getProperty(ApiHelperDownloadFile.BASE_URL_PROPERTY);
        System.setProperty(ApiHelperDownloadFile.BASE_URL_PROPERTY, "http://127.0.0.1:" + closedPort);
        try {
            Answer failed = resolve("https://likee.video/@standin/video/2002");
            assertNotNull(failed.errorTitle);
            assertFalse(failed.progressShown);
        } finally {
            System.setProperty(ApiHelperDownloadFile.BASE_URL_PROPERTY, base);
        }
    }

    @Test
    public void unknownOrUnservedLinkGetsError() throws Exception {
        Answer unknown = resolve("https://www.facebook.com/watch/?v=999999");
        assertNull(unknown.files);
        assertNotNull(unknown.errorTitle);
        assertEquals("facebook/instagram", unknown.serviceId);

        Answer unknownTikTok = resolve("https://www.tiktok.com/@nobody/video/1");
        assertNotNull(unknownTikTok.errorTitle);

        Answer unserved = resolve("https://example.org/post/1");
        assertNotNull(unserved.errorTitle);
    }
}
