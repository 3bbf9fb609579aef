/*
 * Calls every model method through HttpHelper and checks how answers reach its ResultCallback:
 * refusals arrive as a QyException with the server's code and message, an empty list as a null
 * result, and a body that is not JSON as code -1. call collects whichever callback fires into an
 * array, and check requires that array to be a failure and compares the error as "code message".
 * The second test serves its own fixed body from a local HttpServer.
 */
package com.valrelio.wawaji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.valrelio.wawaji.model.impl.GameModel;
import com.valrelio.wawaji.model.impl.IndexModel;
import com.valrelio.wawaji.model.impl.MyModel;
import com.valrelio.wawaji.model.impl.PayModel;
import com.valrelio.wawaji.model.impl.RoomModel;
import com.valrelio.wawaji.model.impl.ShipModel;
import com.valrelio.wawaji.model.impl.UserModel;
import com.valrelio.wawaji.utils.QyException;
import com.zlc.library.http.ResultCallback;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * The models' answer handling through HttpHelper: the key each reads, null lists, the body as the error.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ModelsTest extends ServerTest {

    @Test
    public void refusalsReachTheCallerWithTheBodysCodeAndMessage() throws Exception {
        // Shared expectations: 1001 when no signed-in token is sent, and 1005 for an unknown room
        // or an unregistered phone.
        String out = "1001 请先登录", noRoom = "1005 房间不存在", noPhone = "1005 该手机号未注册";
        check(noPhone, c -> new UserModel().login("13900000000", "1", c));
        check("1004 手机号格式不正确", c -> new UserModel().sendCode("1", c));
        check("1004 验证码错误", c -> new UserModel().register("13900000000", "1", "1", c));
        check(noPhone, c -> new UserModel().resetPwd("13900000000", "1", "1", c));
        // Null auth fields make the third-party login fail authorisation.
        check("1004 授权失败", c -> new UserModel().third_login(null, null, null, 1, c));
        check(out, c -> new UserModel().modifyPwd("", "1", "2", c));
        check(out, c -> new UserModel().authByToken("", c));
        check(noRoom, c -> new RoomModel().roomDetail("9", c));
        check(noRoom, c -> new RoomModel().status("9", c));
        check(out, c -> new MyModel().myIndex(c));
        check(out, c -> new MyModel().myNick("a", c));
        check(out, c -> new MyModel().myToys(c));
        check(out, c -> new MyModel().myGames(c));
        check(out, c -> new MyModel().myCoins(c));
        check(out, c -> new MyModel().freshCoin("", "", c));
        check(out, c -> new PayModel().create(6, 1, c));
        check(out, c -> new GameModel().start("1", c));
        check(out, c -> new GameModel().detail("1", c));
        check(out, c -> new GameModel().exchange("1", c));
        check(out, c -> new ShipModel().apply("1", c));
        check(out, c -> new ShipModel().save("1", "1", c));
        check(out, c -> new ShipModel().addAddress("a", "b", "c", c));
    }

    @Test
    public void anEmptyListComesAsNullAndAMalformedBodyAsAServerError() throws Exception {
        // The body is held in an array so the handler reads the current element on each request
        // and the test can change it at the second step.
        String[] body = {"{\"result\":0,\"list\":\"\"}"};
        // Port 0 takes any free port, which the system property then points the models at.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", x -> {
            byte[] bytes = body[0].getBytes("UTF-8");
            x.sendResponseHeaders(200, bytes.length);
            x.getResponseBody().write(bytes);
            x.close();
        });
        http.start();
        System.setProperty("wawaji.server", "http://127.0.0.1:" + http.getAddress().getPort());
        try {
            Object[] none = {null};
            // A "list" given as an empty string reaches the caller as a null success result.
            assertArrayEquals(none, call(c -> new RoomModel().roomList(c)));
            assertArrayEquals(none, call(c -> new MyModel().myToys(c)));
            assertArrayEquals(none, call(c -> new MyModel().myGames(c)));
            assertArrayEquals(none, call(c -> new MyModel().myCoins(c)));
            // A body that is not JSON must arrive as the generic server error with code -1.
            body[0] = "<html>502 Bad Gateway</html>";
            check("-1 服务器出错了，程序员小伙伴正在维修", c -> new UserModel().exists("13800000000", c));
            check("-1 服务器出错了，程序员小伙伴正在维修", c -> new IndexModel().indexData(c));
        } finally {
            http.stop(0);
        }
    }

    /** {result} on success, {null, exception} on failure. */
    private static Object[] call(Consumer<ResultCallback> call) throws Exception {
        // The callback may run on another thread, so the answer goes through an AtomicReference
        // that waitFor polls.
        AtomicReference<Object[]> answer = new AtomicReference<>();
        call.accept(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                answer.set(new Object[]{result});
            }

            @Override
            public void onFailure(Exception e) {
                answer.set(new Object[]{null, e});
            }
        });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    private static void check(String error, Consumer<ResultCallback> call) throws Exception {
        Object[] answer = call(call);
        // Length 2 marks onFailure; a success of length 1 fails here.
        assertEquals(2, answer.length);
        QyException e = (QyException) answer[1];
        // Code and message are joined by one space, as in "1001 请先登录".
        assertEquals(error, e.getCode() + " " + e.getMessage());
    }
}
