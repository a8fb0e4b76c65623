# Stand-in for the app's HTTP backend: agent community, earnings, withdrawals and member-level (VIP) endpoints.
#
# - Who referred whom: member['parent_id'] (set at sign-up from the referral code); a member's stage-n upline is the
#   n-th parent. Agents: member['agent_level'] = {'grade', 'name', 'disabled'} (grade of AGENT_LEVELS).
# - The platform's top agent is created at start and printed as `AGENT <mobile> <password>`; every other agent level is
#   given by an upline agent through /agent/set-agent-level.
# - Earnings: member['profits'] entries {money, amount, type, order_id, mobile, created, stage}; an upgrade to VIP and a
#   paid order (order_paid, called by backend_plans) credit the three uplines with shares (PROFIT_SHARES).
# - Withdrawals: member['withdrawals'] entries {withdraw_id, money, fee, status, created}; /account/info
#   (backend_account.py) computes the balance from profits and withdrawals.
# - Activation codes: a set of valid codes; each new one is printed as `CODE VIP <code>`; a used code is replaced.
import secrets
import time

from backend import STATE, route, ok, fail, log, check_password, page_of, time_text
from backend_account import CONFIG, LEVELS, level_of, balance

STAGES = 3
PROFIT_SHARES = {1: 0.30, 2: 0.10, 3: 0.05}     # part of a VIP price / an order fee each upline stage earns
WITHDRAW_SETTLE = 24 * 3600                      # seconds until a withdrawal counts as paid out
DISABLE_LEVEL_ID = '100000'                      # the app's "open/close agent rights" choice

AGENT = STATE.area('agent')
AGENT_LEVELS = AGENT.setdefault('levels', [       # from the base below 代理 up; a caller is offered the grades below its own
    {'level_id': '0', 'name': '普通会员', 'grade': 0},
    {'level_id': '1', 'name': '代理', 'grade': 1},
    {'level_id': '2', 'name': '金牌代理', 'grade': 2},
    {'level_id': '3', 'name': '城市合伙人', 'grade': 3},
])
CODES = AGENT.setdefault('codes', set())


def new_code():
    with STATE.lock:
        code = secrets.token_hex(4).upper()
        CODES.add(code)
    log('CODE', 'VIP', code)
    return code


def start_area():
    for _ in range(3):
        new_code()
    password = secrets.token_hex(4)
    with STATE.lock:
        top = STATE.add_member('19900000001', password)
        top['agent_level'] = dict(AGENT_LEVELS[-1], disabled='0')
    log('AGENT', top['mobile'], password)


start_area()


# ---------------------------------------------------------------- helpers

def to_float(value):
    try:
        return float(value)
    except (TypeError, ValueError):
        return None


def children(member):
    return [m for m in STATE.members.values() if m['parent_id'] == member['member_id']]


def uplines(member):
    """[(stage, member)] of the referrers above member, nearest first."""
    found, m = [], member
    for stage in range(1, STAGES + 1):
        m = STATE.members_by_id.get(m['parent_id'])
        if m is None:
            break
        found.append((stage, m))
    return found


def in_team(agent, member):
    return any(up is agent for _, up in uplines(member))


def agent_grade(member):
    level = member['agent_level']
    return int(level['grade']) if level else 0


def active_agent(member):
    level = member['agent_level']
    return level is not None and level.get('disabled', '0') != '1'


def credit(member, amount, share_base, kind, order_id):
    """Credits member's uplines with their shares of share_base (yuan) for an order of amount (yuan)."""
    with STATE.lock:
        for stage, up in uplines(member):
            money = round(share_base * PROFIT_SHARES[stage], 2)
            if money <= 0:
                continue
            up['profits'].append({'money': '%.2f' % money, 'amount': '%.2f' % amount, 'type': kind,
                                  'order_id': order_id, 'mobile': member['mobile'], 'created': int(time.time()),
                                  'stage': stage})
            log('PROFIT', up['mobile'], stage, '%.2f' % money, order_id)


def order_paid(member, order):
    """Called when member's order is paid: the uplines earn shares of its fee (amounts in cents)."""
    kind = '收款' if order['kind'] == 'collect' else '还款'
    amount = order.get('amount', order.get('bill_money', 0))
    credit(member, amount / 100.0, order['fee'] / 100.0, kind, order['order_id'])


# ---------------------------------------------------------------- community

@route('GET', '/agent/info', auth=True)
def agent_info(req):
    m = req.member
    level = m['agent_level']
    if not level:
        return ok({'isAgent': False, 'disabled': False})
    return ok({'isAgent': True, 'disabled': level.get('disabled') == '1',
               'level': {'level_id': level['level_id'], 'name': level['name'], 'grade': int(level['grade'])}})


@route('GET', '/agent/levels', auth=True)
def agent_levels(req):
    return ok({'levels': [dict(l) for l in AGENT_LEVELS]})


@route('GET', '/agent/member-count', auth=True)
def agent_member_count(req):
    with STATE.lock:
        direct = children(req.member)
        team = [m for m in STATE.members.values() if in_team(req.member, m)]
        return ok({'total': str(len(team)), 'total1': str(len(direct)),
                   'auth1': str(sum(1 for m in direct if m['auth_status'] == 'OK'))})


def member_row(m):
    row = {'memberId': str(m['member_id']), 'mobile': m['mobile'], 'realname': m['realname'],
           'authStatus': m['auth_status'], 'created': time_text(m['created']),
           'recommendNum': str(len(children(m)))}
    if m['agent_level']:
        level = m['agent_level']
        row['agentLevel'] = {'grade': int(level['grade']), 'name': level['name'], 'disabled': level.get('disabled', '0')}
    else:
        level = level_of(m)
        row['memberLevel'] = {'name': level['name'], 'grade': level['grade']}
    return row


@route('GET', '/agent/members', auth=True)
def agent_members(req):
    keyword = req.get('keyword').strip()
    with STATE.lock:
        parent = req.member
        if req.get('member_id'):
            parent = STATE.member_by_id(req.get('member_id'))
            if parent is None or not in_team(req.member, parent):
                return fail(40001, '该用户不是您的下级')
        rows = sorted(children(parent), key=lambda m: -m['member_id'])
        if keyword:
            rows = [m for m in rows if keyword in m['mobile'] or (m['realname'] and keyword in m['realname'])]
        return ok({'members': [member_row(m) for m in page_of(rows, req.get('page'))]})


@route('POST', '/agent/set-agent-level', auth=True)
def agent_set_level(req):
    me = req.member
    with STATE.lock:
        if not active_agent(me):
            return fail(40001, '您还不是代理商')
        target = STATE.member_by_id(req.get('member_id'))
        if target is None or not in_team(me, target):
            return fail(40001, '该用户不是您的下级')
        if agent_grade(target) >= agent_grade(me):
            return fail(40001, '您没有权限设置该用户')
        level_id = req.get('level_id')
        if level_id == DISABLE_LEVEL_ID:
            if not target['agent_level']:
                return fail(40001, '该用户还不是代理商')
            target['agent_level']['disabled'] = '0' if target['agent_level'].get('disabled') == '1' else '1'
        else:
            level = next((l for l in AGENT_LEVELS if l['level_id'] == level_id), None)
            if level is None or level['grade'] >= agent_grade(me):
                return fail(40001, '代理等级错误')
            disabled = target['agent_level'].get('disabled', '0') if target['agent_level'] else '0'
            target['agent_level'] = dict(level, disabled=disabled) if level['grade'] else None
    log('AGENT LEVEL', target['mobile'], target['agent_level'])
    return ok({})


# ---------------------------------------------------------------- earnings

@route('GET', '/profit/statistics', auth=True)
def profit_statistics(req):
    with STATE.lock:
        items = []
        for stage in range(1, STAGES + 1):
            rows = [p for p in req.member['profits'] if p['stage'] == stage]
            items.append({'stage': str(stage), 'money': '%.2f' % sum(float(p['money']) for p in rows),
                          'amount': '%.2f' % sum(float(p['amount']) for p in rows)})
    return ok({'items': items})


@route('GET', '/profit/list', auth=True)
def profit_list(req):
    with STATE.lock:
        rows = [p for p in reversed(req.member['profits']) if str(p['stage']) == req.get('stage')]
        return ok([dict(p, created=time_text(p['created'])) for p in page_of(rows, req.get('page'))])


# ---------------------------------------------------------------- withdrawals

def withdraw_error(m, money):
    """The answer refusing a withdrawal of money (text) by m, or None."""
    if not m['payment_password']:
        return fail(80401, '请先设置支付密码')
    value = to_float(money)
    if value is None or value <= 0:
        return fail(40001, '请输入提现金额')
    if value < float(CONFIG['withdrawMinimum']):
        return fail(40001, '提现金额不能低于%s元' % CONFIG['withdrawMinimum'])
    if value > balance(m):
        return fail(40001, '可提现余额不足')
    return None


@route('POST', '/withdraw/check', auth=True)
def withdraw_check(req):
    with STATE.lock:
        error = withdraw_error(req.member, req.get('money'))
    if error:
        return error
    return ok({'money': '%.2f' % float(req.get('money')), 'fee': CONFIG['withdrawFee']})


@route('POST', '/withdraw/create', auth=True)
def withdraw_create(req):
    m = req.member
    with STATE.lock:
        error = withdraw_error(m, req.get('money'))
        if error:
            return error
        if not check_password(m['payment_password'], req.get('password')):
            return fail(80402, '支付密码错误')
        value = float(req.get('money'))
        w = {'withdraw_id': STATE.next_id('withdraw'), 'money': '%.2f' % value, 'fee': CONFIG['withdrawFee'],
             'status': 'WAIT', 'created': int(time.time())}
        m['withdrawals'].append(w)
    log('WITHDRAW', m['mobile'], w['money'])
    return ok({'withdraw_id': w['withdraw_id']})


@route('GET', '/withdraw/list', auth=True)
def withdraw_list(req):
    now = time.time()
    with STATE.lock:
        for w in req.member['withdrawals']:
            if w['status'] == 'WAIT' and now - w['created'] >= WITHDRAW_SETTLE:
                w['status'] = 'FINISH'
        rows = list(reversed(req.member['withdrawals']))
        return ok([{'money': w['money'], 'fee': w['fee'], 'status': w['status'], 'created': str(w['created'])}
                   for w in page_of(rows, req.get('page'))])


# ---------------------------------------------------------------- member levels (VIP)

@route('GET', '/member-level/index', auth=True)
def member_level_index(req):
    return ok({'levels': [dict(l) for l in LEVELS]})


@route('POST', '/member-level/activated', auth=True)
def member_level_activated(req):
    m = req.member
    code = req.get('code').strip().upper()
    if not code:
        return fail(40001, '请输入激活码')
    vip = next(l for l in LEVELS if l['level_type'] == 'vip')
    with STATE.lock:
        if m['level_grade'] >= int(vip['grade']):
            return fail(40001, '您已是VIP会员')
        if code not in CODES:
            return fail(40001, '激活码无效或已使用')
        CODES.discard(code)
        m['level_grade'] = int(vip['grade'])
    log('VIP', m['mobile'], code)
    price = float(vip['price'])
    credit(m, price, price, '会员升级', 'V' + code)
    new_code()
    return ok({'level': {k: vip[k] for k in ('level_type', 'name', 'grade', 'price')}})
