# Stand-in for the app's HTTP backend: credit-card bills (/bill/summary, /bill/detail, /bill/update, /bill/money,
# /bill/finish, /bill/email), the bill-import user (/moxie/user) and bank contact info (/bank-info/index).
#
# Bills live in member['bills'] and belong to the member's CREDIT cards (bill['card_id']); amounts are kept as floats
# and answered as '%.2f' strings. A bill is entered by hand (/bill/update) or comes from a finished import task of the
# bill-import task API (taskapi.py): import_started and import_finished are set as its hooks at load; a running import
# is reported as the card's e-mail status '2'.
import datetime
import re
import time

from backend import STATE, route, ok, fail, log, time_text, page_of
from backend_account import money
from backend_cards import BANK_NAMES, card_of

BANK_IDS = {code: i + 1 for i, code in enumerate(BANK_NAMES)}
# Bank contact info: code -> customer-service number (the short number also takes the SMS-banking texts).
BANK_PHONES = {'ICBC': '95588', 'CCB': '95533', 'ABC': '95599', 'BOC': '95566', 'CMB': '95555', 'BOCOM': '95559',
               'PSBC': '95580', 'CIB': '95561', 'CEB': '95595', 'SPDB': '95528', 'PAB': '95511', 'CITIC': '95558',
               'CMBC': '95568'}
SMS_SERVICES = [('余额查询', 'CXYE#卡号后四位'), ('账单查询', 'CXZD#卡号后四位'), ('额度查询', 'CXED#卡号后四位')]
STARTED = time_text()
TRANS_TYPES = {'PAYMENTS': '还款', 'SHOPPING': '消费', 'INSTALLMENT': '分期', 'OVERDUEFEE': '滞纳金',
               'OVERDUEPAYMENT': '逾期还款', 'INTEREST': '利息', 'OTHERFEE': '其他费用', 'WITHDRAW': '取现'}


def parse_money(value):
    try:
        v = float(str(value).strip())
    except ValueError:
        return None
    return round(v, 2) if v >= 0 else None


def on_day(year, month, day):
    """The given day of a month, moved back to the month's last day where it has fewer days."""
    year, month = year + (month - 1) // 12, (month - 1) % 12 + 1
    last = ((datetime.date(year + month // 12, month % 12 + 1, 1)) - datetime.timedelta(days=1)).day
    return datetime.date(year, month, min(day, last))


def cycle(card, today):
    """(statement date, first day of the cycle, due date) of the card's latest statement up to today."""
    bill_day, due_day = int(card.get('bill_date') or 0), int(card.get('due_date') or 0)
    if not bill_day:
        statement = today
        start = statement - datetime.timedelta(days=30)
    else:
        statement = on_day(today.year, today.month, bill_day)
        if statement > today:
            statement = on_day(today.year, today.month - 1, bill_day)
        start = on_day(statement.year, statement.month - 1, bill_day) + datetime.timedelta(days=1)
    due = statement + datetime.timedelta(days=20)
    if due_day:
        due = on_day(statement.year, statement.month, due_day)
        if due <= statement:
            due = on_day(statement.year, statement.month + 1, due_day)
    return statement, start, due


def topay(bill):
    return max(round(bill['bill_amount'] - bill['repayment'], 2), 0.0)


def bill_json(bill, sheet=True):
    d = {k: bill[k] for k in ('id', 'bill_id', 'card_id', 'identity_id', 'bank', 'range', 'month', 'bill_date',
                              'bill_start_date', 'due_date', 'created', 'status', 'modified', 'free_period')}
    for k in ('credit_limit', 'bill_amount', 'repayment', 'instalment'):
        d[k] = money(bill[k])
    d['topay'] = money(topay(bill))
    if sheet:
        d['sheet'] = [dict(s) for s in bill['sheet']]
    return d


def new_bill(member, card, statement, start, due, source, account=''):
    bill = {'id': STATE.next_id('bill'), 'card_id': card['card_id'], 'identity_id': member['member_id'],
            'bank': card.get('bank', ''), 'month': statement.strftime('%Y%m'),
            'range': start.strftime('%Y.%m.%d') + '-' + statement.strftime('%Y.%m.%d'),
            'bill_date': statement.isoformat(), 'bill_start_date': start.isoformat(), 'due_date': due.isoformat(),
            'created': time_text(), 'modified': time_text(), 'status': '0', 'credit_limit': 0.0, 'bill_amount': 0.0,
            'repayment': 0.0, 'instalment': 0.0, 'free_period': (due - start).days, 'sheet': [],
            'source': source, 'account': account}
    bill['bill_id'] = '%d%s%04d' % (card['card_id'], bill['month'], bill['id'])
    member['bills'].append(bill)
    return bill


def add_line(member, bill, card, trans_type, amount, description='', trans_date=None, trans_addr=''):
    day = trans_date or datetime.date.today().isoformat()
    bill['sheet'].append({
        'id': STATE.next_id('sheet'), 'bill_id': bill['bill_id'], 'trans_date': day, 'post_date': day,
        'description': description or TRANS_TYPES.get(trans_type, ''), 'trans_type': trans_type, 'currency_type': 1,
        'amount_money': money(amount), 'trans_org_amount': money(amount), 'trans_addr': trans_addr,
        'card_no': card.get('mask', ''), 'bank_id': BANK_IDS.get(card.get('bank'), 0), 'status': True,
        'create_time': time_text(), 'last_modify_time': time_text(), 'identity_id': member['member_id'],
        'trans_type_cn': TRANS_TYPES.get(trans_type, '其他')})


def card_bills(member, card_id):
    """The card's bills, latest statement first."""
    return sorted((b for b in member['bills'] if b['card_id'] == card_id),
                  key=lambda b: (b['bill_date'], b['id']), reverse=True)


def bill_of(member, bill_id):
    try:
        bid = int(bill_id)
    except (TypeError, ValueError):
        return None
    return next((b for b in member['bills'] if b['id'] == bid), None)


def repay(member, bill, amount, description):
    card = card_of(member, bill['card_id']) or {}
    bill['repayment'] = round(bill['repayment'] + amount, 2)
    add_line(member, bill, card, 'PAYMENTS', -amount, description)
    if topay(bill) == 0:
        bill['status'] = '1'
    bill['modified'] = time_text()


# ---------------------------------------------------------------- summary / detail

def card_state(member, card):
    """(status, bill_status) of a credit card from its latest bill (BillManagerLVAdater.initState labels)."""
    bills = card_bills(member, card['card_id'])
    if not bills:
        return 'UNBILLED', 'PENDING'
    bill = bills[0]
    if bill['status'] == '1' or topay(bill) == 0:
        return ('ZERO' if bill['bill_amount'] == 0 else 'PAYOFF'), 'READY'
    if datetime.date.today().isoformat() > bill['due_date']:
        return 'OVERDUE', 'READY'
    return ('PROCESS' if bill['repayment'] > 0 else 'PENDING'), 'READY'


def member_mailbox(member):
    """The mailbox the member's bills come from: the one set through /bill/email, else its last e-mail import's."""
    last = next((t['account'] for t in reversed(member.get('bill_tasks', [])) if t['type'] == 'email'), '')
    return member.get('bill_email') or last


def summary_card(member, card):
    bills = card_bills(member, card['card_id'])
    status, bill_status = card_state(member, card)
    s = {'card_id': card['card_id'], 'mask': card.get('mask', ''), 'bank': card.get('bank', ''),
         'bankName': card.get('bankName', ''), 'bankLogo': card.get('bankLogo', ''),
         'bill_date': card.get('bill_date', ''), 'due_date': card.get('due_date', ''),
         'bill_start_date': bills[0]['bill_start_date'] if bills else '', 'month': bills[0]['month'] if bills else '',
         'expire': card.get('expire', ''), 'mobile': card.get('mobile', ''), 'status': status,
         'bill_status': bill_status}
    # an import that covers the card and is still running (status '2'), else the task of an imported e-mail bill
    task = next((t for t in reversed(member.get('bill_tasks', [])) if t['status'] == '2' and card in covered(member, t)),
                None)
    if bills:
        b = bills[0]
        s['bill'] = {'credit_limit': money(b['credit_limit']), 'bill_amount': money(b['bill_amount']),
                     'repayment': money(b['repayment']), 'instalment': money(b['instalment'])}
        if task is None and b['source'] == 'email':
            task = next((t for t in reversed(member.get('bill_tasks', [])) if t['account'] == b['account']), {})
    if task is not None:
        # the app keeps email.email as the member's mailbox: a bank import's account is a bank login, not a mailbox
        mailbox = task.get('account', '') if task.get('type') == 'email' else member_mailbox(member)
        s['email'] = {'email': mailbox, 'updated': bills[0]['modified'] if bills else '',
                      'banks': card.get('bankName', ''), 'user_id': str(member['member_id']),
                      'authorized': task.get('authorized', True), 'allbill': str(len(bills)), 'report': '',
                      'status': task.get('status', '1')}
    return s


@route('GET', '/bill/summary', auth=True)
def bill_summary(req):
    m = req.member
    with STATE.lock:
        tasks = [{'task_id': t['task_id'], 'type': t['type'], 'account': t['account'], 'status': t['status'],
                  'authorized': t['authorized']} for t in reversed(m.get('bill_tasks', []))]
        cards = [summary_card(m, c) for c in m['cards'] if c['type'] == 'CREDIT']
    if req.get('page'):   # BillManagerActivity's list asks page by page; the other screens read every card
        cards = page_of(cards, req.get('page'))
    return ok({'tasks': tasks, 'cards': cards})


@route('GET', '/bill/detail', auth=True)
def bill_detail(req):
    m = req.member
    with STATE.lock:
        card = card_of(m, req.get('card_id'))
        if card is None:
            return fail(40012, '卡片不存在')
        return ok([bill_json(b) for b in card_bills(m, card['card_id'])])


# ---------------------------------------------------------------- manual entry, repayment marks

@route('GET|POST', '/bill/update', auth=True)
def bill_update(req):
    m = req.member
    card_id, amount, limit = req.get('card_id').strip(), req.get('bill_amount'), req.get('credit_limit')
    with STATE.lock:
        if not card_id and not amount and not limit:
            # the bill screens' refresh call without a card: the member's bills
            return ok([bill_json(b, False) for b in sorted(m['bills'], key=lambda b: b['bill_date'], reverse=True)])
        credit = [c for c in m['cards'] if c['type'] == 'CREDIT']
        if card_id:
            card = card_of(m, card_id)
        else:   # BillInputActivity opens the manual entry without a card: the member's only credit card
            card = credit[0] if len(credit) == 1 else None
        if card is None or card['type'] != 'CREDIT':
            return fail(40012, '请先选择信用卡' if not card_id else '卡片不存在')
        amount, limit = parse_money(amount), parse_money(limit)
        if amount is None:
            return fail(40001, '请输入正确的应还金额')
        if limit is None:
            return fail(40001, '请输入正确的信用额度')
        statement, start, due = cycle(card, datetime.date.today())
        bill = next((b for b in card_bills(m, card['card_id']) if b['month'] == statement.strftime('%Y%m')), None)
        if bill is None:
            bill = new_bill(m, card, statement, start, due, 'manual')
        bill['bill_amount'], bill['credit_limit'], bill['modified'] = amount, limit, time_text()
        bill['status'] = '1' if topay(bill) == 0 and amount > 0 else '0'
        log('BILL update', m['mobile'], card['card_id'], bill['month'], money(amount))
        return ok(bill_json(bill))


@route('POST', '/bill/money', auth=True)
def bill_money(req):
    m = req.member
    amount = parse_money(req.get('money'))
    with STATE.lock:
        bill = bill_of(m, req.get('id'))
        if bill is None:
            return fail(40015, '账单不存在')
        if not amount:
            return fail(40001, '请输入正确的还款金额')
        if bill['status'] == '1':
            return fail(40016, '账单已是还清状态')
        if amount > topay(bill) + 0.005:
            return fail(40001, '还款金额不能超过应还金额' + money(topay(bill)))
        repay(m, bill, amount, '标记还款')
        return ok(bill_json(bill))


@route('POST', '/bill/finish', auth=True)
def bill_finish(req):
    m = req.member
    with STATE.lock:
        bill = bill_of(m, req.get('id'))
        if bill is None:
            return fail(40015, '账单不存在')
        if topay(bill) > 0:
            repay(m, bill, topay(bill), '标记已还清')
        bill['status'], bill['modified'] = '1', time_text()
        return ok(bill_json(bill))


# ---------------------------------------------------------------- import

@route('GET|POST', '/bill/email', auth=True)
def bill_email(req):
    email = req.get('email').strip()
    if not re.match(r'^[^@\s]+@[^@\s]+\.[^@\s]+$', email) or not req.get('password'):
        return fail(40001, '请输入正确的邮箱和密码')
    with STATE.lock:
        req.member['bill_email'] = email   # the mailbox the bills are imported from (the password is not kept)
    return ok({'email': email})


@route('GET', '/moxie/user', auth=True)
def moxie_user(req):
    m = req.member
    return ok({'idno': m['idno'], 'mobile': m['mobile'], 'name': m['realname']})


def card_trades(member, card, since, until):
    """Successful trades charged to / repaid on the card between the two dates (orders of the plans module):
    [(date, trans_type, amount in yuan, description)]."""
    rows = []
    for o in member['orders']:
        if str(o.get('card_id')) != str(card['card_id']):
            continue
        for t in o.get('trades') or []:
            if t.get('pay_status') != 'SUCCESS':
                continue
            when = o.get('paid_time') if t.get('type') == 'COLLECT' else t.get('at')
            day = datetime.date.fromtimestamp(when) if when else None
            if day is None or not since <= day <= until:
                continue
            if t.get('type') in ('COLLECT', 'REPAYMENT_PAY'):
                label = ((t.get('extend') or {}).get('expense') or {}).get('label') or '消费'
                rows.append((day, 'SHOPPING', t.get('amount', 0) / 100.0, label))
            elif t.get('type') == 'REPAYMENT_REPAY':
                rows.append((day, 'PAYMENTS', -t.get('money', t.get('amount', 0)) / 100.0, '还款'))
    return sorted(rows, key=lambda r: r[0])


def task_entry(member, task):
    """The member's bill_tasks entry of a task of the task API (added when first seen, status '2': running)."""
    task_id = str(task.get('task_id') or '')
    entry = next((t for t in member.setdefault('bill_tasks', []) if t['task_id'] == task_id), None)
    if entry is None:
        entry = {'task_id': task_id, 'type': 'email' if str(task.get('type')).lower() in ('email', 'qq') else 'bank',
                 'subtype': str(task.get('subtype') or '').upper(), 'account': str(task.get('account') or ''),
                 'status': '2', 'authorized': True, 'created': int(time.time())}
        member['bill_tasks'].append(entry)
    return entry


def covered(member, entry):
    """The credit cards an import reads: a bank task the cards of that bank (all, if none is), an e-mail task all."""
    cards = [c for c in member['cards'] if c['type'] == 'CREDIT']
    if entry['type'] == 'bank':
        cards = [c for c in cards if c.get('bank', '').upper() == entry.get('subtype', '')] or cards
    return cards


def import_started(task):
    """taskapi.on_created hook: the member's import is reported running (status '2') until import_finished."""
    with STATE.lock:
        member = STATE.member_by_id(task.get('user_id'))
        if member is not None:
            task_entry(member, task)


def import_finished(task):
    """taskapi.on_finished hook: a bill-import task finished. task = {task_id, user_id (the MxParam userId the app
    sends: member_id as text), type ('email'|'bank'), subtype (mail domain or bank code), account, created, finished}.
    The import reads the latest statement of each credit card it covers (a bank task: the cards of that bank; an
    e-mail task: every credit card): its lines are the card's recorded trades of that cycle, the limit is carried
    from the card's last bill. Returns the bills added or refreshed (None when no member matches)."""
    with STATE.lock:
        member = STATE.member_by_id(task.get('user_id'))
        if member is None:
            log('BILL import: no member', task.get('user_id'))
            return None
        entry = task_entry(member, task)
        entry['status'] = '1'
        kind, account = entry['type'], entry['account']
        added = []
        for card in covered(member, entry):
            statement, start, due = cycle(card, datetime.date.today())
            previous = card_bills(member, card['card_id'])
            bill = next((b for b in previous if b['month'] == statement.strftime('%Y%m')), None)
            limit = previous[0]['credit_limit'] if previous else 0.0
            if bill is not None and bill['source'] == 'manual':
                continue   # the member's own entry for that statement stays
            if bill is None:
                bill = new_bill(member, card, statement, start, due, kind, account)
            bill.update(source=kind, account=account, modified=time_text(), sheet=[], credit_limit=limit,
                        bill_amount=0.0, repayment=0.0)
            for day, trans_type, amount, description in card_trades(member, card, start, statement):
                add_line(member, bill, card, trans_type, amount, description, day.isoformat())
                if trans_type == 'PAYMENTS':
                    bill['repayment'] = round(bill['repayment'] - amount, 2)
                else:
                    bill['bill_amount'] = round(bill['bill_amount'] + amount, 2)
            bill['status'] = '1' if topay(bill) == 0 and bill['bill_amount'] > 0 else '0'
            added.append(bill)
        log('BILL import', member['mobile'], kind, account, len(added), 'bills')
        return added


def wire_taskapi():
    """Registers import_started and import_finished as the task API's hooks (taskapi.py beside this file)."""
    try:
        import taskapi
    except ImportError:
        return False
    taskapi.on_finished = import_finished
    taskapi.on_created = import_started
    return True


wire_taskapi()


# ---------------------------------------------------------------- bank info

@route('GET', '/bank-info/index', auth=True)
def bank_info(req):
    code = req.get('bank').strip().upper()
    phone = BANK_PHONES.get(code)
    if not phone:
        return fail(40014, '暂无该银行的联系方式')
    name = BANK_NAMES[code]

    def row(n, title, content, group):
        return {'id': str(n), 'bank': code, 'title': title, 'content': content, 'group': group, 'created': STARTED,
                'modified': STARTED, 'info': phone}
    phone_rows = [row(1, name + '客服热线', '24小时服务热线 ' + phone, '电话银行')]
    sms_rows = [row(i + 2, title, content, '短信银行') for i, (title, content) in enumerate(SMS_SERVICES)]
    return ok({'items': [{'group': '电话银行', 'items': phone_rows}, {'group': '短信银行', 'items': sms_rows}]})
