/*
 * Robolectric tests of two download paths. The first is the page's
 * Native.downloadFileByFileSelector handler, which goes through FileSelectorActivity and
 * FolderListActivity before saving; the second is DownloadTask and SerialDownloadGetTask used
 * directly. A MockWebServer serves queued responses in order, so each test enqueues the responses
 * its requests will take. A Documents/Saved folder under external storage is the target that gets
 * picked. Page answers are parsed from the web view's last javascript: URL, and direct tasks
 * report through a callback that is caught in an AtomicReference and awaited with Hosts.idleUntil.
 */
package com.xx.j2cplugin_file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2carch.Hosts;
import com.neusoft.si.j2clib.base.http2.entity.DownloadGetResponseEntity;
import com.neusoft.si.j2clib.base.http2.thread.SerialDownloadGetTask;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.webview.views.TenWebView;
import com.quarotra.neusoft.si.j2cinstance_portrait.subs.activity.AppSiWebViewActivity;
import com.xx.j2cplugin_file.activity.FileSelectorActivity;
import com.xx.j2cplugin_file.utils.DownloadTask;
import com.z.fileselectorlib.FolderListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private MockWebServer server;
    private File folder;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Created before any picker opens, so that FolderListActivity can list Documents and then
        // Saved.
        folder = new File(Environment.getExternalStorageDirectory(), "Documents/Saved");
        folder.mkdirs();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        Hosts.clearStatic(J2CInitManager.class, "instance");
    }

    private String params(String fileName) {
        JSONObject params = new JSONObject();
        params.put("serialNum", "s1");
        params.put("requestUrl", server.url("/file").toString());
        params.put("fileName", fileName);
        // requestHeaders is a JSON string nested inside the JSON, not an object;
        // pageDownloadsIntoPickedFolder checks on the server that its X-Token value arrived.
        params.put("requestHeaders", "{\"X-Token\":\"t1\"}");
        return params.toJSONString();
    }

    /** The page asks for a download, the folder picker picks {@link #folder}; returns what the page was told. */
    private JSONObject downloadFromPage(String params) throws Exception {
        Activity page = Robolectric.buildActivity(AppSiWebViewActivity.class, Hosts.startPage()).setup().get();
        TenWebView webView = Hosts.find(page.getWindow().getDecorView(), TenWebView.class);
        // Kept so that the wait below can tell when the page has received a new URL.
        String before = shadowOf(webView).getLastLoadedUrl();
        webView.callHandler("Native.downloadFileByFileSelector", params);
        ShadowActivity shadowPage = shadowOf(page);
        AtomicReference<Intent> selector = new AtomicReference<>();
        // Each poll removes one started activity from the page's queue, so any intent that is not
        // FileSelectorActivity's is consumed and skipped.
        Hosts.idleUntil(() -> {
            Intent next = shadowPage.getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(FileSelectorActivity.class.getName())) {
                selector.set(next);
            }
            return selector.get() != null;
        });

        FileSelectorActivity fileSelector = Robolectric.buildActivity(FileSelectorActivity.class, selector.get()).setup().get();
        // Robolectric launches nothing by itself, so the selector's startActivityForResult intent
        // is built into a FolderListActivity by hand.
        ShadowActivity.IntentForResult pickerIntent = shadowOf(fileSelector).getNextStartedActivityForResult();
        FolderListActivity picker = Robolectric.buildActivity(FolderListActivity.class, pickerIntent.intent).setup().get();
        ListView list = (ListView) Hosts.find(picker.getWindow().getDecorView(), ListView.class);
        // A tap on Documents refills the list with its subfolders. A long press on Saved then
        // picks it and finishes the picker, so each index is looked up again after every change to
        // the list.
        list.performItemClick(null, indexOf(list, "Documents"), 0);
        list.getOnItemLongClickListener().onItemLongClick(list, null, indexOf(list, "Saved"), 0);
        assertTrue(picker.isFinishing());
        // Results are handed back by hand, picker to selector and then selector to page, each with
        // the result code and intent that the finished activity set.
        shadowOf(fileSelector).receiveResult(pickerIntent.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(fileSelector.isFinishing());
        shadowPage.receiveResult(selector.get(), shadowOf(fileSelector).getResultCode(), shadowOf(fileSelector).getResultIntent());

        String prefix = "javascript:J2C.downloadFileByFileSelectorSuccessed(";
        // Polled until the URL changes, because the answer reaches the page only after the
        // download finishes.
        Hosts.idleUntil(() -> !before.equals(shadowOf(webView).getLastLoadedUrl()));
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(prefix));
        return JSONObject.parseObject(url.substring(prefix.length(), url.length() - 1));
    }

    /**
     * Returns the first adapter position whose item equals name and fails the test if there is
     * none; the adapter holds plain folder names.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void pageDownloadsIntoPickedFolder() throws Exception {
        // The name report has no extension, so application/pdf must lead to report.pdf in the
        // picked folder, answered with code 200 and an empty errormsg.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/pdf").setBody("pdf-bytes"));
        JSONObject answer = downloadFromPage(params("report"));
        assertEquals("200", answer.getString("code"));
        assertEquals("", answer.getString("errormsg"));
        assertEquals("pdf-bytes", new String(Files.readAllBytes(new File(folder, "report.pdf").toPath()), StandardCharsets.UTF_8));
        assertEquals("t1", server.takeRequest().getHeader("X-Token"));
    }

    @Test
    public void pageHearsHttpErrorsBadParamsAndEscapingNames() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        // An HTTP 404 is passed to the page as the code 404.
        assertEquals("404", downloadFromPage(params("report")).getString("code"));

        // Unparsable params still go through the picker, and the answer is code -1 with a message
        // key instead of errormsg.
        JSONObject bad = downloadFromPage("no json");
        assertEquals(-1, bad.getIntValue("code"));
        assertTrue(bad.containsKey("message"));

        server.enqueue(new MockResponse().setHeader("Content-Type", "text/plain").setBody("x"));
        // A name containing ../ must be refused with code -1, and x.txt must not appear in the
        // picked folder's parent.
        assertEquals("-1", downloadFromPage(params("../x")).getString("code"));
        assertFalse(new File(folder.getParentFile(), "x.txt").exists());
    }

    @Test
    public void cancelledPickerTellsThePageNothing() throws Exception {
        Activity page = Robolectric.buildActivity(AppSiWebViewActivity.class, Hosts.startPage()).setup().get();
        TenWebView webView = Hosts.find(page.getWindow().getDecorView(), TenWebView.class);
        String before = shadowOf(webView).getLastLoadedUrl();
        webView.callHandler("Native.downloadFileByFileSelector", params("report"));
        Hosts.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        // Cancelling the selector with no result intent must leave the web view's last URL
        // unchanged; peek leaves the intent queued so getNextStartedActivity can take it here.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, shadowOf(webView).getLastLoadedUrl());
    }

    private static DownloadGetResponseEntity await(AtomicReference<DownloadGetResponseEntity> result) throws Exception {
        Hosts.idleUntil(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void fileNamesFromContentType() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/x-unknown").setBody("a"));
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png;charset=binary").setBody("b"));
        AtomicReference<DownloadGetResponseEntity> first = new AtomicReference<>();
        // The file name goes to execute, not to the constructor. With the unknown type
        // application/x-unknown, the name plain becomes plain.download, reported as an absolute
        // path.
        new DownloadTask(Hosts.app(), folder.getPath(), "s1", server.url("/a").toString(), new HashMap<>(),
                (serial, entity) -> first.set(entity)).execute("plain");
        assertEquals(new File(folder, "plain.download").getAbsolutePath(), await(first).getResourceId());

        AtomicReference<DownloadGetResponseEntity> second = new AtomicReference<>();
        // An empty name is replaced by a run of digits, and image/png;charset=binary still gives
        // .png, so the charset parameter is ignored.
        new DownloadTask(Hosts.app(), folder.getPath(), "s2", server.url("/b").toString(), new HashMap<>(),
                (serial, entity) -> second.set(entity)).execute("");
        assertTrue(new File(await(second).getResourceId()).getName().matches("\\d+\\.png"));
    }

    @Test
    public void serialDownloadSavesUnderExternalFiles() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "text/plain").setBody("hello"));
        // Responses are served in order: /a gets the text body and /b the 500. The storage case
        // below enqueues its own response.
        server.enqueue(new MockResponse().setResponseCode(500));
        Map<String, String> headers = Collections.singletonMap("X-Token", "t2");

        AtomicReference<DownloadGetResponseEntity> ok = new AtomicReference<>();
        new SerialDownloadGetTask(Hosts.app(), "n1", server.url("/a").toString(), headers, (serial, entity) -> ok.set(entity)).execute();
        File saved = new File(await(ok).getResourceId());
        // Saved files go into download/SerialDownloadGetTask under the app's SerialDownload
        // external files dir, and text/plain gives them a .txt name.
        assertEquals(new File(Hosts.app().getExternalFilesDir("SerialDownload"), "download/SerialDownloadGetTask"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".txt"));
        assertEquals("hello", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals("t2", server.takeRequest().getHeader("X-Token"));

        AtomicReference<DownloadGetResponseEntity> error = new AtomicReference<>();
        new SerialDownloadGetTask(Hosts.app(), "n2", server.url("/b").toString(), headers, (serial, entity) -> error.set(entity)).execute();
        // A 500 is reported as the code 500 with isError true.
        assertEquals("500", await(error).getCode());
        assertTrue(error.get().isError());

        // external storage unavailable: reported as a failure
        server.enqueue(new MockResponse().setBody("c"));
        // A context whose getExternalFilesDir gives null; the task must then report code -1.
        ContextWrapper noExternal = new ContextWrapper(Hosts.app()) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        AtomicReference<DownloadGetResponseEntity> unavailable = new AtomicReference<>();
        new SerialDownloadGetTask(noExternal, "n4", server.url("/d").toString(), headers, (serial, entity) -> unavailable.set(entity)).execute();
        assertEquals("-1", await(unavailable).getCode());

        String closed = server.url("/c").toString();
        // The URL is taken before shutdown, so the request goes to a closed server and must fail
        // with code -1.
        server.shutdown();
        AtomicReference<DownloadGetResponseEntity> failed = new AtomicReference<>();
        new SerialDownloadGetTask(Hosts.app(), "n3", closed, headers, (serial, entity) -> failed.set(entity)).execute();
        assertEquals("-1", await(failed).getCode());
    }
}
