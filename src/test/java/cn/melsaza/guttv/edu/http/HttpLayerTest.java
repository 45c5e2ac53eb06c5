/*
 * Runs the app's Retrofit service against an in-process JDK HTTP server. Its single handler
 * records each request's path and Authorization header and replies with whatever body is currently
 * set. Every base URL starts at loopback port 1, where no server listens, so only a service the
 * test repoints can reach the server. Calls are made blocking, and failure() pulls out the
 * ApiException that HttpResultFunc turns stream errors into.
 */
package cn.melsaza.guttv.edu.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.melsaza.guttv.edu.AppTestBase;
import cn.melsaza.guttv.edu.constant.AppConstant;
import cn.melsaza.guttv.edu.entity.InitData;
import cn.melsaza.guttv.edu.entity.IsRecivedBirthdayCouponData;
import cn.melsaza.guttv.edu.entity.SigninData;
import cn.melsaza.guttv.edu.http.exception.ApiException;
import cn.melsaza.guttv.edu.http.func.BmsServerResultFunc;
import cn.melsaza.guttv.edu.http.func.HttpResultFunc;
import cn.melsaza.guttv.edu.http.func.ServerResultFunc;
import cn.melsaza.guttv.edu.http.func.SignServerResultFunc;
import io.reactivex.Observable;

/**
 * The network layer's rules, against a server on 127.0.0.1 that answers every path with one body.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    private HttpServer server;
    /**
     * Read on the server's thread, so a test can change the reply between calls.
     */
    private final AtomicReference<String> body = new AtomicReference<>();
    /**
     * Appended on the server's thread and read by the test thread, hence the synchronized add.
     */
    private final List<String> seen = new ArrayList<>();
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the system for a free port, and the port actually used is read back for
        // base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            synchronized (seen) {
                seen.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            }
            byte[] bytes = body.get().getBytes(StandardCharsets.UTF_8);
            // Bodies starting with "{" get status 200 and any other text gets 500, so a plain-text
            // body produces a server error.
            exchange.sendResponseHeaders(body.get().startsWith("{") ? 200 : 500, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Every service starts at a port nobody listens on, so a request sent to a service the
        // test did not repoint fails to connect.
        AppTestBase.pointAllAt("http://127.0.0.1:1/");
        // Each recorded request must carry exactly this value in its Authorization header, as the
        // last test checks.
        AppConstant.hqhy_token = "tok-1";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private RetrofitService api() {
        return RemoteDataSource.getInstance().Apiservice();
    }

    /**
     * The code expects the ApiException as the cause of the RuntimeException that blockingFirst
     * throws; any other error is rethrown so the test reports it. A call that succeeds fails the
     * test, and the return null only satisfies the compiler.
     */
    private static <T> ApiException failure(Observable<T> call) {
        try {
            call.blockingFirst();
        } catch (RuntimeException e) {
            if (e.getCause() instanceof ApiException) {
                return (ApiException) e.getCause();
            }
            throw e;
        }
        fail("the call succeeded");
        return null;
    }

    @Test
    public void successEnvelopesGiveTheirPayloads() {
        AppConstant.OMS_BASE_URL = base;
        AppConstant.CRM_BASE_URL = base;
        AppConstant.UMS_BASE_URL = base;
        // ServerResultFunc takes the payload from retMsg, while the Bms and Sign variants below
        // take it from retInfo; retCode 00000000 marks success in all three.
        body.set("{\"retCode\":\"00000000\",\"retMsg\":{\"userCode\":\"U7\",\"serverTime\":1700000000}}");
        InitData init = api().deviceInit("m", "m", "a", "c", "").map(new ServerResultFunc<InitData>()).blockingFirst();
        assertEquals("U7", init.getUserCode());
        assertEquals(1700000000L, init.getServerTime());

        body.set("{\"retCode\":\"00000000\",\"retMsg\":\"ok\",\"retInfo\":{\"isReceived\":\"0\"}}");
        IsRecivedBirthdayCouponData coupon = api().getIsRecivedBirthdayCoupon()
                .map(new BmsServerResultFunc<IsRecivedBirthdayCouponData>()).blockingFirst();
        assertEquals("0", coupon.getIsReceived());

        body.set("{\"retCode\":\"00000000\",\"retMsg\":\"ok\",\"retInfo\":{\"yearMonth\":\"2026-12\"}}");
        SigninData signin = api().signinQuery().map(new SignServerResultFunc<SigninData>()).blockingFirst();
        assertEquals("2026-12", signin.getYearMonth());
    }

    @Test
    public void anErrorCodeBecomesAnApiExceptionWithTheServersMessage() {
        AppConstant.UMS_BASE_URL = base;
        // The non-success retCode E0000003 should come out as the error code and retMsg as the
        // message.
        body.set("{\"retCode\":\"E0000003\",\"retMsg\":\"bound already\",\"error\":\"bound already\"}");
        ApiException e = failure(api().sign().map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>()));
        assertEquals("E0000003", e.getErrorCode());
        assertEquals("bound already", e.getErrorMsg());
    }

    @Test
    public void aFailedRequestBecomesAnApiException() {
        // No base URL points at the server yet, so the connection to port 1 fails and is reported
        // as code 1002.
        ApiException refused = failure(api().sign().map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>()));
        assertEquals("1002", refused.getErrorCode());

        AppConstant.UMS_BASE_URL = base;
        // A non-JSON body is answered with status 500, and that status comes back as error code
        // 500.
        body.set("down");
        ApiException status = failure(api().sign().map(new ServerResultFunc<String>())
                .onErrorResumeNext(new HttpResultFunc<String>()));
        assertEquals("500", status.getErrorCode());
    }

    @Test
    public void eachUrlNameGoesToItsBaseUrlWithTheToken() {
        body.set("{\"retCode\":\"00000000\"}");
        // Each row names a service key and the path that its request must reach.
        String[][] calls = {{"oms", "/oms_api/device!deviceAuth"}, {"ums", "/ums_api/member/phone/sign"},
                {"edu", "/edu_api/category!getCategoryList"}, {"crm", "/crm_api/vipRights/queryUpgradeRules"},
                {"bms", "/bms_api/member/queryMemberOrderInfo"}, {"ccms", "/ccms_api/api/card/activate"},
                {"wms", "/cbms_api/channelApi/getData"}};
        for (String[] call : calls) {
            // Resetting every base URL first means only the service under test reaches the server;
            // a call routed through the wrong base URL would fail to connect and throw.
            AppTestBase.pointAllAt("http://127.0.0.1:1/");
            Observable<?> request;
            switch (call[0]) {
                case "oms": AppConstant.OMS_BASE_URL = base; request = api().deviceAuth("m", "m", "a", "c", ""); break;
                case "ums": AppConstant.UMS_BASE_URL = base; request = api().sign(); break;
                case "edu": AppConstant.EDU_BASE_URL = base; request = api().getCategory("g"); break;
                case "crm": AppConstant.CRM_BASE_URL = base; request = api().queryUpgradeRules(); break;
                case "bms": AppConstant.BMS_BASE_URL = base; request = api().queryMemberOrderInfo(); break;
                case "ccms": AppConstant.CARD_BASE_URL = base; request = api().getActivate("c", "a", "m", "s", "g", "d", "p", "x"); break;
                default: AppConstant.WMS_BASE_URL = base; request = api().getCarouselChannels("c"); break;
            }
            // Waiting for each reply keeps the recorded requests in the same order as the calls.
            request.blockingFirst();
        }
        // There must be one recorded request per call, each with its expected path and the token
        // set in setUp.
        assertEquals(calls.length, seen.size());
        for (int i = 0; i < calls.length; i++) {
            assertTrue(seen.get(i), seen.get(i).equals(calls[i][1] + " tok-1"));
        }
    }
}
