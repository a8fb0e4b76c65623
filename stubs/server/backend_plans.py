# Stand-in for the app's HTTP backend: repayment plans, collections, orders, pay channels and trade payment endpoints.
#
# Money movement is a plain stand-in: a confirmed payment is recorded on its order (order['payments']); a running
# repayment plan executes its trades when their time has come (checked whenever the member's orders are read).
# Channels: 'shoukuanbao' collects (pay by SMS code), 'daihuan' runs repayment plans (pay by payment password);
# each needs registering once per member (shoukuanbao asks for a document photo first: code 101112) and binding
# per card by an SMS code. SMS codes are printed as `SMS <mobile> <code>`.
import datetime
import hashlib
import hmac
import json
import math
import re
import secrets
import time

from backend import STATE, route, ok, fail, log, check_password, send_sms, check_sms, page_of, time_text
from backend_account import level_of
from backend_bills import on_day
from backend_cards import card_of
import backend_agent

CLOSE_AFTER = 1800          # an unpaid collection order is closed after this many seconds
SETTLE_AFTER = 60           # a paid collection reaches the deposit card this many seconds later
MAX_PER_DAY = 4             # spend/repay pairs a plan day may hold
HASH_KEY = secrets.token_bytes(16)

# Expense kinds of a plan's spend trades (RepayDetails options.trade[0] and each pay item's extend.expense).
EXPENSES = [('5411', '超市百货'), ('5812', '餐饮美食'), ('5541', '加油服务'), ('5311', '商场购物'),
            ('5732', '数码电器'), ('7011', '酒店住宿')]

AREAS = [('310000', '上海市', [('310100', '上海市')]),
         ('440000', '广东省', [('440100', '广州市'), ('440300', '深圳市')]),
         ('330000', '浙江省', [('330100', '杭州市'), ('330200', '宁波市')])]

CHANNELS = STATE.area('channels')
CHANNELS.setdefault('shoukuanbao', {
    'name': '收款宝', 'kind': 'collect', 'route': 'shoukuanbao-kj', 'payModel': 'sms', 'feeFixed': '2.00',
    'needFile': True,
    'register': [{'label': '姓名', 'type': 'string', 'name': 'name'},
                 {'label': '身份证号', 'type': 'string', 'name': 'idno'},
                 {'label': '经营类目', 'type': 'select', 'name': 'mcc',
                  'itmes': [{'label': l, 'value': v} for v, l in EXPENSES]}],
    'options': {'trade': [], 'order': [{'label': '消费地区', 'type': 'select', 'name': 'area',
                                        'items': [{'label': pl, 'value': pv,
                                                   'items': [{'label': cl, 'value': cv} for cv, cl in cities]}
                                                  for pv, pl, cities in AREAS]}]},
})
CHANNELS.setdefault('daihuan', {
    'name': '智能代还', 'kind': 'repayment', 'route': 'daihuan-plan', 'payModel': 'password', 'feeFixed': '1.00',
    'needFile': False,
    'register': [{'label': '姓名', 'type': 'string', 'name': 'name'},
                 {'label': '身份证号', 'type': 'string', 'name': 'idno'}],
    'options': {'trade': [], 'order': []},
})
IDNO = re.compile(r'^\d{17}[\dXx]$')


# ---------------------------------------------------------------- helpers

def cents(value):
    try:
        v = float(str(value).strip())
    except ValueError:
        return None
    if v != v or v < 0:
        return None
    return int(round(v * 100))


def yuan(c):
    return '%.2f' % (c / 100.0)


def new_id(prefix, kind):
    return '%s%s%04d' % (prefix, time.strftime('%Y%m%d%H%M%S'), STATE.next_id(kind) % 10000)


def member_data(m):
    """Per-member data of this area, kept in the member dict."""
    m.setdefault('channel_merchants', {})   # channel -> registered fields
    m.setdefault('channel_binds', {})       # channel -> {card_id: bound time}
    m.setdefault('channel_files', [])       # uploaded documents
    return m


def card_view(card):
    card = card or {}
    return {'bankName': card.get('bankName', ''), 'bankLogo': card.get('bankLogo', ''), 'mask': card.get('mask', '')}


def deposit_card(m):
    for c in m['cards']:
        if c.get('type') == 'DEPOSIT' and c.get('isDefault'):
            return c
    return next((c for c in m['cards'] if c.get('type') == 'DEPOSIT'), None)


def rate_of(m, key):
    return float(level_of(m)[key])


def channel_of(req):
    return CHANNELS.get(req.get('channel'))


# ---------------------------------------------------------------- channels

@route('POST', '/channel/merchant-info', auth=True)
def channel_merchant_info(req):
    ch = channel_of(req)
    if ch is None:
        return fail(40001, '通道不存在')
    with STATE.lock:
        registered = req.get('channel') in member_data(req.member)['channel_merchants']
    return ok({'needRegister': not registered, 'options': [] if registered else ch['register']})


@route('POST', '/channel/register', auth=True)
def channel_register(req):
    name = req.get('channel')
    ch = CHANNELS.get(name)
    if ch is None:
        return fail(40001, '通道不存在')
    m = member_data(req.member)
    fields = {}
    for opt in ch['register']:
        value = req.get(opt['name']).strip()
        if not value:
            return fail(40001, '请输入' + opt['label'])
        if opt['type'] == 'select' and value not in [i['value'] for i in opt['itmes']]:
            return fail(40001, '请选择' + opt['label'])
        fields[opt['name']] = value
    if 'idno' in fields and not IDNO.match(fields['idno']):
        return fail(40001, '身份证号格式错误')
    if m['realname'] and fields.get('name') and fields['name'] != m['realname']:
        return fail(40001, '姓名与实名认证信息不一致')
    with STATE.lock:
        if ch['needFile'] and not m['channel_files']:
            return fail(101112, '请先上传身份证正面照片')
        m['channel_merchants'][name] = dict(fields, created=int(time.time()))
    log('CHANNEL REGISTER', m['mobile'], name)
    return ok({})


@route('POST', '/channel/upload', auth=True)
def channel_upload(req):
    f = req.files.get('file')
    if not f or not f[2]:
        return fail(40001, '请选择要上传的图片')
    if not (f[2].startswith(b'\xff\xd8') or f[2].startswith(b'\x89PNG')):
        return fail(40001, '请上传JPG或PNG图片')
    m = member_data(req.member)
    with STATE.lock:
        m['channel_files'].append({'name': f[0], 'size': len(f[2]), 'created': int(time.time())})
    return ok({})


@route('POST', '/channel/bind-info', auth=True)
def channel_bind_info(req):
    if channel_of(req) is None:
        return fail(40001, '通道不存在')
    m = member_data(req.member)
    if card_of(m, req.get('card_id')) is None:
        return fail(40001, '银行卡不存在')
    with STATE.lock:
        bound = str(req.get('card_id')) in m['channel_binds'].get(req.get('channel'), {})
    return ok({'needBind': not bound})


@route('POST', '/channel/bind', auth=True)
def channel_bind(req):
    name, card_id = req.get('channel'), str(req.get('card_id'))
    if CHANNELS.get(name) is None:
        return fail(40001, '通道不存在')
    m = member_data(req.member)
    card = card_of(m, card_id)
    if card is None:
        return fail(40001, '银行卡不存在')
    key = 'bind:%s:%s' % (name, card_id)
    with STATE.lock:
        binds = m['channel_binds'].setdefault(name, {})
        if card_id in binds:
            return ok({'bindStatus': True, 'action': '', 'syncData': {'channel': name, 'card_id': card_id}})
        if not req.get('smscode'):          # step 1: the bank sends a code to the card's mobile
            entry = send_sms(key, card.get('mobile') or m['mobile'], bind_no=secrets.token_hex(6))
            return ok({'bindStatus': False, 'action': 'sms',
                       'syncData': {'channel': name, 'card_id': card_id, 'bind_no': entry['bind_no']}})
        if not check_sms(key, req.get('smscode')):
            return ok({'bindStatus': False, 'action': 'sms', 'syncData': {'channel': name, 'card_id': card_id}})
        binds[card_id] = int(time.time())
    log('CHANNEL BIND', m['mobile'], name, card_id)
    return ok({'bindStatus': True, 'action': '', 'syncData': {'channel': name, 'card_id': card_id}})


@route('POST', '/channel/order-options', auth=True)
def channel_order_options(req):
    ch = channel_of(req)
    if ch is None:
        return fail(40001, '通道不存在')
    if req.get('type') != ch['kind']:
        return ok({'trade': [], 'order': []})
    return ok(ch['options'])


def ready_for(m, name, card_id):
    """None when the member is registered with the channel and the card is bound to it, else a failure."""
    if name not in m['channel_merchants']:
        return fail(40001, '请先开通该通道')
    if str(card_id) not in m['channel_binds'].get(name, {}):
        return fail(40001, '请先绑定该卡')
    return None


def order_option_values(req, ch):
    values = {}
    for opt in ch['options']['trade'] + ch['options']['order']:
        value = req.get(opt['name']).strip()
        if not value:
            return None, fail(40001, '请填写' + opt['label'])
        values[opt['name']] = value
    return values, None


# ---------------------------------------------------------------- collection

def assess(m, money):
    """(fee, actual, rate, fixed) in cents for collecting money (cents) from a credit card."""
    ch = CHANNELS['shoukuanbao']
    rate = rate_of(m, 'collectFeeRate')
    fixed = cents(ch['feeFixed'])
    fee = int(round(money * rate)) + fixed if money > 0 else 0
    return fee, max(money - fee, 0), rate, fixed


@route('POST', '/collect/assess', auth=True)
def collect_assess(req):
    m = req.member
    if card_of(m, req.get('card_id'), 'CREDIT') is None:
        return fail(40001, '请选择信用卡')
    money = cents(req.get('money') or '0')
    if money is None:
        return fail(40001, '请输入正确的金额')
    fee, actual, rate, fixed = assess(m, money)
    ch = CHANNELS['shoukuanbao']
    return ok({'fee': yuan(fee), 'actual': yuan(actual), 'route': ch['route'], 'channel': 'shoukuanbao',
               'feeRate': '%.4f' % rate, 'feeFixed': ch['feeFixed']})


@route('POST', '/collect/create', auth=True)
def collect_create(req):
    m = member_data(req.member)
    name = req.get('channel')
    ch = CHANNELS.get(name)
    if ch is None or ch['kind'] != 'collect' or req.get('route') != ch['route']:
        return fail(40001, '收款通道错误')
    card = card_of(m, req.get('card_id'), 'CREDIT')
    if card is None:
        return fail(40001, '请选择信用卡')
    money = cents(req.get('money'))
    if money is None or money < 1000 or money > 2000000:
        return fail(40001, '收款金额须在10-20000元之间')
    to_card = deposit_card(m)
    if to_card is None:
        return fail(40001, '请先添加默认储蓄卡')
    fee, actual, _, _ = assess(m, money)
    if cents(req.get('fee')) != fee:
        return fail(40001, '手续费已变化，请重新提交')
    values, error = order_option_values(req, ch)
    error = error or ready_for(m, name, card['card_id'])
    if error:
        return error
    order = add_collect_order(m, name, ch['route'], card, to_card, money, fee, actual, values)
    return ok({'order_id': order['order_id'], 'trades': [{'trade_id': order['trades'][0]['trade_id']}]})


def add_collect_order(m, channel, route, card, to_card, money, fee, actual, options, **extra):
    """Appends an unpaid collection order of money (cents) from card to to_card; returns it."""
    with STATE.lock:
        order = dict(extra, order_id=new_id('C', 'order'), kind='collect', channel=channel, route=route,
                     card_id=str(card['card_id']), to_card_id=str(to_card['card_id']), amount=money, fee=fee,
                     money=actual, options=options, status='WAIT_PAY', created=int(time.time()), paid_time=0,
                     payments=[], trades=[{'trade_id': new_id('T', 'trade'), 'type': 'COLLECT', 'amount': money,
                                           'fee': fee, 'pay_status': 'READY'}])
        m['orders'].append(order)
    log('COLLECT ORDER', m['mobile'], order['order_id'], yuan(money), channel)
    return order


def collect_state(order, now=None):
    """Advances an order by time (closing unpaid ones, settling paid ones); returns the list status."""
    now = now or time.time()
    if order['status'] == 'WAIT_PAY' and now - order['created'] > CLOSE_AFTER:
        order['status'] = 'CLOSED'
        order['trades'][0]['pay_status'] = 'FAIL'
    if order['status'] == 'PAID' and now - order['paid_time'] >= SETTLE_AFTER:
        order['status'] = 'SUCCESS'
        order['finish_time'] = order['paid_time'] + SETTLE_AFTER
    return {'WAIT_PAY': 'ready', 'PAID': 'progress', 'SUCCESS': 'finish', 'CLOSED': 'dead'}[order['status']]


STATUS_TEXT = {'WAIT_PAY': '待支付', 'PAID': '到账中', 'SUCCESS': '已到账', 'CLOSED': '已关闭'}


@route('GET', '/order/collects', auth=True)
def order_collects(req):
    m = req.member
    status = req.get('status')
    with STATE.lock:
        rows = [o for o in reversed(m['orders']) if o['kind'] == 'collect' and collect_state(o) == status]
        return ok([{'order_id': o['order_id'], 'amount': yuan(o['amount']), 'fee': yuan(o['fee']),
                    'money': yuan(o['money']), 'status_text': STATUS_TEXT[o['status']],
                    'created': time_text(o['created']), 'deduct_card': card_view(card_of(m, o['card_id']))}
                   for o in page_of(rows, req.get('page'))])


# ---------------------------------------------------------------- repayment plans

def next_due(card, today):
    try:
        day = int(card.get('due_date'))
    except (TypeError, ValueError):
        return None
    for ahead in (0, 1):
        due = on_day(today.year, today.month + ahead, day)
        if due >= today:
            return due
    return None


def repayment_days(card):
    today = datetime.date.today()
    due = next_due(card, today)
    return (due - today).days if due else 0


def plan_rates(m):
    return rate_of(m, 'repayFeeRate'), cents(CHANNELS['daihuan']['feeFixed'])


def piece_fee(r, rate, fixed):
    return int(math.ceil(r * rate)) + fixed


@route('POST', '/repayment/suggest', auth=True)
def repayment_suggest(req):
    m = req.member
    card = card_of(m, req.get('card_id'), 'CREDIT')
    if card is None:
        return fail(40001, '请选择信用卡')
    bill = cents(req.get('bill_money'))
    if not bill:
        return fail(40001, '请输入正确的账单金额')
    left = repayment_days(card)
    try:
        days = int(req.get('days') or 0)
    except ValueError:
        days = 0
    days = days if days > 0 else max(left, 1)
    rate, fixed = plan_rates(m)
    daily = int(math.ceil(bill / float(days)))
    # enough on the card for one day's repayment spent in one piece, its fee included
    suggest = min(daily + piece_fee(daily, rate, fixed), bill + piece_fee(bill, rate, fixed))
    return ok({'suggest': str(int(math.ceil(suggest / 100.0))), 'repaymentDays': str(left)})


def split(total, parts):
    base, extra = divmod(total, parts)
    return [base + (1 if i < extra else 0) for i in range(parts)]


def build_schedule(m, card, bill, reserve, planned):
    """(plan days, None) or (None, failure) for repaying bill (cents) with reserve (cents) on the planned dates."""
    rate, fixed = plan_rates(m)
    cap = int((reserve - fixed) / (1 + rate))      # largest repayment one spend of the reserve covers
    if cap < 100:
        return None, fail(40001, '预留金额过低')
    today = datetime.date.today()
    due = next_due(card, today)
    dates = []
    for text in planned:
        try:
            d = datetime.datetime.strptime(text.strip(), '%Y-%m-%d').date()
        except ValueError:
            return None, fail(40001, '还款日期格式错误')
        if d < today:
            return None, fail(40001, '还款日期不能早于今天')
        if due and d > due:
            return None, fail(40001, '还款日期不能晚于还款日 %s' % due.isoformat())
        if d not in dates:
            dates.append(d)
    if not dates:   # no dates chosen: as few days as the reserve allows, from tomorrow on
        need = int(math.ceil(bill / float(cap * 2)))
        limit = max((due - today).days, 1) if due else need
        dates = [today + datetime.timedelta(days=i + 1) for i in range(max(1, min(need, limit)))]
    dates.sort()
    now = datetime.datetime.now()
    days = []
    n = 0
    for d, day_amount in zip(dates, split(bill, len(dates))):
        pieces = int(math.ceil(day_amount / float(cap)))
        if pieces > MAX_PER_DAY:
            return None, fail(40001, '预留金额不足，请提高预留金额或增加还款天数')
        start = datetime.datetime(d.year, d.month, d.day, 9, 0)
        end = datetime.datetime(d.year, d.month, d.day, 21, 0)
        if d == today:
            start = max(start, (now + datetime.timedelta(minutes=10)).replace(second=0, microsecond=0))
            if (end - start).total_seconds() < 1800:
                return None, fail(40001, '今天已过还款时段，请选择明天及以后的日期')
        step = (end - start).total_seconds() / (pieces * 2)
        items = []
        fee_total = spend_total = 0
        for j, r in enumerate(split(day_amount, pieces)):
            f = piece_fee(r, rate, fixed)
            value, label = EXPENSES[n % len(EXPENSES)]
            n += 1
            t_pay = start + datetime.timedelta(seconds=step * 2 * j)
            t_repay = start + datetime.timedelta(seconds=step * (2 * j + 1))
            items.append({'type': 'pay', 'amount': yuan(r + f), 'fee': yuan(f), 'time': t_pay.strftime('%H:%M'),
                          'extend': {'expense': {'value': value, 'label': label}}})
            items.append({'type': 'repay', 'amount': yuan(r + f), 'fee': yuan(f),
                          'time': t_repay.strftime('%H:%M')})
            fee_total += f
            spend_total += r + f
        days.append({'date': d.isoformat(), 'fee': yuan(fee_total), 'repay': yuan(day_amount),
                     'spend': yuan(spend_total), 'items': items})
    return days, None


def plan_hash(m, card_id, bill, reserve, days):
    bare = [{'date': d['date'], 'items': [[i['type'], i['amount'], i['fee'], i['time']] for i in d['items']]}
            for d in days]
    text = json.dumps([m['member_id'], str(card_id), bill, reserve, 'daihuan', bare], sort_keys=True)
    return hmac.new(HASH_KEY, text.encode('utf-8'), hashlib.sha256).hexdigest()


def plan_inputs(req):
    m = req.member
    card = card_of(m, req.get('card_id'), 'CREDIT')
    if card is None:
        return None, None, None, fail(40001, '请选择信用卡')
    bill, reserve = cents(req.get('bill_money')), cents(req.get('reserve'))
    if not bill or bill < 20000:
        return None, None, None, fail(40001, '金额不能小于200')
    if not reserve:
        return None, None, None, fail(40001, '请输入预留金额')
    return card, bill, reserve, None


@route('POST', '/repayment/schedule', auth=True)
def repayment_schedule(req):
    m = req.member
    card, bill, reserve, error = plan_inputs(req)
    if error:
        return error
    planned = [p for p in req.get('planned').split(',') if p.strip()]
    days, error = build_schedule(m, card, bill, reserve, planned)
    if error:
        return error
    ch = CHANNELS['daihuan']
    return ok({'repayCount': str(sum(1 for d in days for i in d['items'] if i['type'] == 'repay')),
               'bill_money': yuan(bill), 'reserve': yuan(reserve), 'route': ch['route'], 'channel': 'daihuan',
               'hash': plan_hash(m, card['card_id'], bill, reserve, days), 'plan': days,
               'options': {'trade': [{'expense': '消费类型',
                                      'items': [{'value': v, 'label': l} for v, l in EXPENSES]}]}})


@route('POST', '/repayment/create', auth=True)
def repayment_create(req):
    m = member_data(req.member)
    card, bill, reserve, error = plan_inputs(req)
    if error:
        return error
    ch = CHANNELS['daihuan']
    if req.get('route') != ch['route']:
        return fail(40001, '还款通道错误')
    try:
        days = json.loads(req.get('plan'))
        if plan_hash(m, card['card_id'], bill, reserve, days) != req.get('hash'):
            return fail(40001, '还款计划已变化，请重新生成')
    except (ValueError, TypeError, KeyError):
        return fail(40001, '还款计划错误')
    values, error = order_option_values(req, ch)
    error = error or ready_for(m, 'daihuan', card['card_id'])
    if error:
        return error
    labels = dict(EXPENSES)
    with STATE.lock:
        order_id = new_id('R', 'order')
        trades = []
        for d in days:
            for i in d['items']:
                fee = cents(i['fee'])
                trade = {'trade_id': new_id('T', 'trade'), 'date': d['date'], 'time': i['time'],
                         'at': time.mktime(time.strptime(d['date'] + ' ' + i['time'], '%Y-%m-%d %H:%M')),
                         'amount': cents(i['amount']), 'fee': fee, 'pay_status': 'READY'}
                if i['type'] == 'pay':
                    value = ((i.get('extend') or {}).get('expense') or {}).get('value', '')
                    if value not in labels:
                        return fail(40001, '请选择消费类型')
                    trade.update(type='REPAYMENT_PAY', extend={'expense': {'value': value, 'label': labels[value]}})
                else:
                    trade.update(type='REPAYMENT_REPAY', money=cents(i['amount']) - fee)
                trades.append(trade)
        order = {'order_id': order_id, 'kind': 'repayment', 'channel': 'daihuan', 'route': ch['route'],
                 'card_id': str(card['card_id']), 'bill_money': bill, 'reserve': reserve, 'options': values,
                 'fee': sum(t['fee'] for t in trades if t['type'] == 'REPAYMENT_PAY'),
                 'start_date': days[0]['date'], 'end_date': days[-1]['date'], 'schedule_status': 'READY',
                 'created': int(time.time()), 'trades': trades, 'payments': [], 'clearing': None}
        m['orders'].append(order)
        m['plans'].append(order)
    log('REPAYMENT PLAN', m['mobile'], order_id, yuan(bill), len(trades), 'trades')
    return ok({'order_id': order_id, 'trades': [{'trade_id': t['trade_id']} for t in trades]})


def run_plan(m, order, now=None):
    """Executes the due trades of a running plan (a plain stand-in: each one succeeds while its card is there)."""
    now = now or time.time()
    if order['schedule_status'] != 'RUNNING':
        return
    for t in order['trades']:
        if t['pay_status'] != 'READY' or t['at'] > now:
            continue
        if card_of(m, order['card_id']) is None:
            order['schedule_status'] = 'ERROR'
            t['pay_status'] = 'FAIL'
            return
        t['pay_status'] = 'SUCCESS'
        t['finished'] = int(t['at'])
    if all(t['pay_status'] == 'SUCCESS' for t in order['trades']):
        order['schedule_status'] = 'SUCCESS'


LIST_OF = {'READY': 'ready', 'RUNNING': 'progress', 'USER_PAUSE': 'progress', 'PAUSE': 'progress',
           'SUCCESS': 'finish', 'FAIL': 'dead', 'ERROR': 'dead'}


def plan_list_status(m, order):
    run_plan(m, order)
    if order['schedule_status'] == 'READY' and time.time() - order['created'] > CLOSE_AFTER:
        order['schedule_status'] = 'FAIL'      # never paid: the plan lapses
    return LIST_OF[order['schedule_status']]


@route('GET', '/order/repayments', auth=True)
def order_repayments(req):
    m = req.member
    status = req.get('status')
    with STATE.lock:
        rows = [o for o in reversed(m['plans']) if plan_list_status(m, o) == status]
        return ok([{'order_id': o['order_id'], 'start_date': o['start_date'], 'end_date': o['end_date'],
                    'amount': yuan(o['bill_money']), 'fee': yuan(o['fee']), 'schedule_status': o['schedule_status'],
                    'deduct_card': card_view(card_of(m, o['card_id'])),
                    'trades': [{'trade_id': t['trade_id'], 'type': t['type'], 'pay_status': t['pay_status']}
                               for t in o['trades']]}
                   for o in page_of(rows, req.get('page'))])


def plan_sums(order):
    done = [t for t in order['trades'] if t['pay_status'] == 'SUCCESS']
    consumed = sum(t['amount'] for t in done if t['type'] == 'REPAYMENT_PAY')
    spent_net = sum(t['amount'] - t['fee'] for t in done if t['type'] == 'REPAYMENT_PAY')
    repaid = sum(t['money'] for t in done if t['type'] == 'REPAYMENT_REPAY')
    return consumed, repaid, spent_net - repaid


def find_order(m, order_id):
    return next((o for o in m['orders'] if o['order_id'] == order_id), None)


@route('GET', '/order/item', auth=True)
def order_item(req):
    m = req.member
    with STATE.lock:
        o = find_order(m, req.get('order_id'))
        if o is None:
            return fail(40001, '订单不存在')
        if o['kind'] == 'collect':
            collect_state(o)
            card = card_of(m, o['card_id'])
            return ok({'order_id': o['order_id'], 'amount': yuan(o['amount']), 'money': yuan(o['money']),
                       'fee': yuan(o['fee']), 'status_text': STATUS_TEXT[o['status']],
                       'created': time_text(o['created']), 'finish_time': str(o.get('finish_time', 0)),
                       'deduct_card': card_view(card)})
        plan_list_status(m, o)
        consumed, repaid, balance = plan_sums(o)
        groups = []
        for t in o['trades']:
            if not groups or groups[-1]['date'] != t['date']:
                groups.append({'date': t['date'], 'trades': []})
            status = t['pay_status']
            if status == 'READY' and o['schedule_status'] == 'RUNNING' and t['at'] - time.time() < 3600:
                status = 'PROGRESS'
            row = {'trade_id': t['trade_id'], 'type': t['type'], 'status': status, 'time': t['time'],
                   'amount': yuan(t['amount']), 'fee': yuan(t['fee'])}
            if t['type'] == 'REPAYMENT_PAY':
                row['extend'] = t['extend']
            else:
                row['money'] = yuan(t['money'])
            groups[-1]['trades'].append(row)
        return ok({'order_id': o['order_id'], 'schedule_status': o['schedule_status'],
                   'summary': {'consumed': yuan(consumed), 'repay': yuan(repaid), 'balance': yuan(balance)},
                   'tradeGroups': groups, 'deduct_card': card_view(card_of(m, o['card_id']))})


def plan_for(req):
    m = req.member
    o = find_order(m, req.get('order_id'))
    if o is None or o['kind'] != 'repayment':
        return None, fail(40001, '计划不存在')
    run_plan(m, o)
    return o, None


@route('POST', '/schedule/pause', auth=True)
def schedule_pause(req):
    with STATE.lock:
        o, error = plan_for(req)
        if error:
            return error
        if o['schedule_status'] != 'RUNNING':
            return fail(40001, '计划当前不能暂停')
        o['schedule_status'] = 'USER_PAUSE'
    return ok({'schedule_status': o['schedule_status']})


@route('POST', '/schedule/recover', auth=True)
def schedule_recover(req):
    with STATE.lock:
        o, error = plan_for(req)
        if error:
            return error
        if o['schedule_status'] not in ('USER_PAUSE', 'PAUSE'):
            return fail(40001, '计划当前不能恢复')
        if card_of(req.member, o['card_id']) is None:
            return fail(40001, '扣款卡已删除，计划不能恢复')
        o['schedule_status'] = 'RUNNING'
        run_plan(req.member, o)        # trades whose time passed during the pause run now
    return ok({'schedule_status': o['schedule_status']})


@route('GET|POST', '/order/clearing', auth=True)
def order_clearing(req):
    m = req.member
    with STATE.lock:
        o, error = plan_for(req)
        if error:
            return error
        consumed, repaid, balance = plan_sums(o)
        to_card = deposit_card(m)
        info = {'order_id': o['order_id'], 'balance': yuan(balance), 'schedule_status': o['schedule_status'],
                'cleared': bool(o['clearing']), 'card': card_view(to_card)}
        if req.method == 'GET':
            return ok(info)
        if o['clearing']:
            return fail(40001, '该计划已结算')
        if o['schedule_status'] not in ('FAIL', 'ERROR', 'USER_PAUSE', 'PAUSE'):
            return fail(40001, '计划执行中，不能提现')
        if balance > 0 and to_card is None:
            return fail(40001, '请先添加默认储蓄卡')
        for t in o['trades']:
            if t['pay_status'] in ('READY', 'PROGRESS'):
                t['pay_status'] = 'FAIL'
        o['clearing'] = {'money': balance, 'card_id': str(to_card['card_id']) if to_card else '',
                         'created': int(time.time())}
        o['schedule_status'] = 'FAIL'
        info.update(balance=yuan(balance), schedule_status='FAIL', cleared=True)
    log('PLAN CLEARING', m['mobile'], o['order_id'], yuan(balance))
    return ok(info)


# ---------------------------------------------------------------- trade payment

def find_trade(m, trade_id):
    for o in m['orders']:
        for t in o['trades']:
            if t['trade_id'] == trade_id:
                return o, t
    return None, None


def pay_done(m, order, trade, payment):
    now = int(time.time())
    payment['status'] = 'SUCCESS'
    payment['finished'] = now
    order['payments'].append(payment)
    trade['pay_status'] = 'SUCCESS'
    trade['finished'] = now
    if order['kind'] == 'collect':
        order['status'] = 'PAID'
        order['paid_time'] = now
    else:
        order['schedule_status'] = 'RUNNING'
    log('PAID', m['mobile'], order['order_id'], trade['trade_id'], yuan(trade['amount']), payment['payModel'])
    backend_agent.order_paid(m, order)          # the uplines earn their shares of the fee


@route('POST', '/trade/pay', auth=True)
def trade_pay(req):
    m = member_data(req.member)
    with STATE.lock:
        order, trade = find_trade(m, req.get('trade_id'))
        if trade is None:
            return fail(40001, '订单不存在')
        if order['kind'] == 'collect':
            collect_state(order)
            if order['status'] == 'CLOSED':
                return fail(40001, '订单已关闭')
        elif order['schedule_status'] != 'READY' or trade is not order['trades'][0]:
            return fail(40001, '该计划已支付')      # paying a plan's first spend starts it; the rest run by schedule
        if trade['pay_status'] == 'SUCCESS':
            return fail(40001, '订单已支付')
        if not m['payment_password']:
            return fail(80401, '请先设置支付密码')
        ch = CHANNELS[order['channel']]
        payments = m.setdefault('payments', {})
        card = card_of(m, order['card_id'])
        if card is None:
            return fail(40001, '扣款卡不存在')
        smscode, password = req.get('smscode'), req.get('password')
        if not smscode and not password:         # step 1: start a payment (SMS channels send the code)
            payment = {'payment_id': new_id('P', 'payment'), 'trade_id': trade['trade_id'],
                       'payModel': ch['payModel'], 'created': int(time.time()), 'status': 'WAIT'}
            payments[payment['payment_id']] = payment
            sync = {'payment_id': payment['payment_id'], 'trade_id': trade['trade_id'],
                    'serial': secrets.token_hex(6)}
            sent = False
            if ch['payModel'] == 'sms':
                send_sms('pay:' + payment['payment_id'], card.get('mobile') or m['mobile'])
                sent = True
            return ok({'payment_id': payment['payment_id'], 'payModel': ch['payModel'], 'syncData': sync,
                       'sent': sent})
        payment = payments.get(req.get('payment_id'))
        if payment is None or payment['trade_id'] != trade['trade_id'] or payment['status'] != 'WAIT':
            return fail(40001, '支付信息已失效，请重新支付')
        if payment['payModel'] == 'sms':
            if not smscode:
                return fail(40001, '请输入短信验证码')
            if not check_sms('pay:' + payment['payment_id'], smscode):
                return fail(40002, '验证码错误')
        else:
            if not password:
                return fail(40001, '请输入支付密码')
            if not check_password(m['payment_password'], password):
                return fail(80402, '支付密码错误')
        pay_done(m, order, trade, payment)
        return ok({'payment_id': payment['payment_id'], 'order_id': order['order_id'], 'status': 'SUCCESS'})
