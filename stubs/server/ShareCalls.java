// Stand-in for the app's backend: the user's share rewards (cash balance and the reward rules).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StandInServer.Call;
import server.StandInServer.Fail;
import server.StandInServer.Req;

class ShareCalls extends Calls {

	ShareCalls(Store store) {
		super(store);
	}

	@Override
	void register(Map<String, Call> routes) {
		routes.put("UserShareService.myShare", this::myShare);
	}

	/** #44: the rewards the user earned, up to the cycle's limit, and the rules per share type. */
	Object myShare(Req r) throws Fail {
		Store.User u = user(r, "userId");
		int earned = 0;
		for (Store.Share s : store.shares) if (s.userId.equals(u.id)) earned += Integer.parseInt(s.money);
		List<Object> rules = new ArrayList<Object>();
		for (Store.ShareRule rule : store.shareRules) rules.add(map("bussTypeName", rule.bussTypeName, "money", rule.money));
		Store.ShareCycle c = store.shareCycle;
		return map("surplusMoney", String.valueOf(Math.min(earned, Integer.parseInt(c.upperLimit))),
				"reductionDeploy", map("upperLimit", c.upperLimit, "cycleName", c.cycleName, "timePoint", c.timePoint),
				"shareDeploysList", rules);
	}
}
