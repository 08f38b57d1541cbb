package stubserver;

// Part of the replacement server (see ReplacementServer): wallet, recharge orders and the store
// (ICommonApi, IUserApi). Payments are never completed by the server: the pay services only hand out
// SDK parameters and an order stays unpaid until a test calls ReplacementServer.markOrderPaid.

import java.util.List;

final class WalletServices {
    private WalletServices() {
    }

    static void register(final ReplacementServer server) {
        final Store store = server.mStore;

        server.route("App.Goods.Balancelist", r -> {
            List<Object> golds = Json.list();
            int[] amounts = {6, 30, 98, 298, 648};
            for (int i = 0; i < amounts.length; i++) {
                golds.add(Json.o("id", String.valueOf(i + 1), "balance", String.valueOf(amounts[i])));
            }
            return Reply.ok(Json.o("androidwxtype", "1", "androidalitype", "1",
                    "pay_RMB_XNB", String.valueOf(Store.COINS_PER_RMB), "data", golds));
        });

        server.route("App.Pay.Order", r -> {
            Store.User user = r.needUser();
            String[] extra = r.str("extra").split("_");
            int money;
            try {
                money = Integer.parseInt(extra.length > 1 ? extra[1].trim() : "");
            } catch (NumberFormatException e) {
                return Reply.status(false, "金额不正确", "data", "");
            }
            if (money <= 0) {
                return Reply.status(false, "金额不正确", "data", "");
            }
            Store.Order order = new Store.Order();
            order.id = "LO" + System.currentTimeMillis() + store.nextId();
            order.owner = user.id;
            order.money = money;
            order.coins = (long) money * Store.COINS_PER_RMB;
            store.orders.put(order.id, order);
            return Reply.ok(Json.o("status", "200", "msg", "下单成功", "data", order.id), "下单成功");
        });

        // The pay services hand out the parameters each payment SDK takes; the SDK stand-ins answer
        // "not paid", and nothing here marks the order paid.
        ReplacementServer.Service payParams = r -> {
            r.needUser();
            Store.Order order = store.orders.get(r.str("order"));
            if (order == null) {
                return Reply.err(404, "订单不存在");
            }
            if ("wxpay".equals(r.str("type"))) {
                return Reply.ok(Json.o("status", 200, "msg", "下单成功", "data", Json.o("appid", "wx_stand_in",
                        "partnerid", "stand_in", "prepayid", order.id, "package", "Sign=WXPay",
                        "noncestr", order.id, "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "sign", "unsigned")));
            }
            String info = "llpay".equals(r.str("type"))
                    ? "{\"gateway_url\":\"" + store.base + "/llpay?order=" + order.id + "\"}"
                    : "out_trade_no=" + order.id + "&total_amount=" + order.money;
            return Reply.ok(Json.o("status", "200", "msg", "下单成功", "data", info));
        };
        server.route("App.Pay.pay", payParams);
        server.route("App.Pay.Addllpay", payParams);

        server.route("App.Pay.QueryPaySuccess", r -> {
            r.needUser();
            Store.Order order = store.orders.get(r.str("orderId"));
            if (order == null) {
                return Reply.status(false, "订单不存在", "data", "");
            }
            if (!order.paid) {
                return Reply.status(false, "订单未支付", "data", order.id);
            }
            return Reply.ok(Json.o("status", "200", "msg", "支付成功", "data", order.id), "支付成功");
        });

        server.route("App.User.Balance", r -> {
            Store.User user = r.needUser();
            return Reply.ok(Json.o("status", "200", "msg", "成功", "data", String.valueOf(user.balance)));
        });

        server.route("App.Goods.Goodslist", r -> {
            List<Object> list = Json.list();
            for (Store.Car car : Store.page(store.carCatalogue, r.integer("page", 1), r.integer("pagesize", 50))) {
                list.add(store.carJson(car));
            }
            return Reply.ok(Json.listOf(list));
        });

        server.route("App.Goods.Numberlist", r -> {
            List<Object> list = Json.list();
            for (Store.Number number : Store.page(store.numberCatalogue, r.integer("page", 1), r.integer("pagesize", 50))) {
                list.add(Json.o("id", number.id, "number", number.number, "price", String.valueOf(number.price),
                        "isused", numberTaken(store, number.number) ? "1" : "0"));
            }
            return Reply.ok(Json.listOf(list));
        });

        server.route("App.Goods.Paycars", r -> {
            Store.User user = r.needUser();
            Store.Car car = store.car(r.str("goodid"));
            if (car == null) {
                return Reply.status(false, "座驾不存在");
            }
            Store.User receiver = receiver(store, user, r);
            if (receiver == null) {
                return Reply.status(false, "接收人不存在");
            }
            if (!charge(store, user, car.price, 0)) {
                return Reply.status(false, "余额不足，请充值");
            }
            SelfServices.grantCar(store, receiver.id, car.id, 30);
            return Reply.status(true, receiver == user ? "购买成功" : "赠送成功");
        });

        server.route("App.Goods.Paynumber", r -> {
            Store.User user = r.needUser();
            Store.Number number = store.number(r.str("goodid"));
            if (number == null) {
                return Reply.status(false, "靓号不存在");
            }
            if (numberTaken(store, number.number)) {
                return Reply.status(false, "该靓号已被购买");
            }
            Store.User receiver = receiver(store, user, r);
            if (receiver == null) {
                return Reply.status(false, "接收人不存在");
            }
            if (receiver == user && store.openShow(user.id) != null) {
                return Reply.status(false, "直播中不能更换靓号");
            }
            if (!charge(store, user, number.price, 0)) {
                return Reply.status(false, "余额不足，请充值");
            }
            Store.OwnedNumber owned = new Store.OwnedNumber();
            owned.owner = receiver.id;
            owned.number = number.number;
            owned.expiry = System.currentTimeMillis() + 365 * SelfServices.DAY;
            store.numbers.add(owned);
            if (receiver == user) {
                user.number = number.number;
            }
            return Reply.status(true, receiver == user ? "购买成功" : "赠送成功");
        });
    }

    private static Store.User receiver(Store store, Store.User user, Req r) {
        if ("1".equals(r.str("type")) || r.str("tousernumber").isEmpty()) {
            return user;
        }
        return store.userByNumber(r.str("tousernumber"));
    }

    private static boolean numberTaken(Store store, String number) {
        if (store.userByNumber(number) != null) {
            return true;
        }
        for (Store.OwnedNumber owned : store.numbers) {
            if (owned.number.equals(number) && owned.expiry > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    /** Debits coins (spend entry, to = anchor or 0); false when the balance is short. */
    static boolean charge(Store store, Store.User user, long coins, int to) {
        if (coins < 0 || user.balance < coins) {
            return false;
        }
        user.balance -= coins;
        store.record("spend", user.id, to, coins);
        return true;
    }

    static boolean markPaid(Store store, String orderId) {
        Store.Order order = store.orders.get(orderId);
        if (order == null) {
            return false;
        }
        if (!order.paid) {
            order.paid = true;
            Store.User user = store.users.get(order.owner);
            if (user != null) {
                user.balance += order.coins;
            }
        }
        return true;
    }
}
