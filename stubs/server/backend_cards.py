# Stand-in for the app's HTTP backend: real-name verification (/member/authentication, /index/get_reason) and the
# member's cards (/card/list, /card/detect, /card/add-credit-card, /card/update, /card/delete, /card/bind-deposit-card,
# legacy /bank/modifybank).
#
# Card dicts in member['cards'] (other modules may read them): card_id (int), type CREDIT/DEPOSIT, isDefault (bool),
# bank (code), bankName, bankLogo, card_no, mask (last 4 digits), name (holder), mobile, expire (MMYY), cvv2,
# bill_date, due_date (day of month as an integer string, '' for a debit card), created.
# Verification: a submission is reviewed at once; auth_status becomes OK (realname/idno set on the member) or FAIL
# with the reason kept in member['auth']['reason'] (answered by /index/get_reason).
import re
import time

from backend import STATE, route, ok, fail, legacy_ok, legacy_fail, log, solid_png, colour_of
from backend_account import MOBILE

# Small BIN table: prefix -> (bank code, bank name, card type). Unknown prefixes fall back to OTHER_BANK.
BINS = [
    ('622202', 'ICBC', '工商银行', 'DEPOSIT'), ('622208', 'ICBC', '工商银行', 'DEPOSIT'),
    ('621226', 'ICBC', '工商银行', 'DEPOSIT'), ('625330', 'ICBC', '工商银行', 'CREDIT'),
    ('621700', 'CCB', '建设银行', 'DEPOSIT'), ('436742', 'CCB', '建设银行', 'DEPOSIT'),
    ('622700', 'CCB', '建设银行', 'DEPOSIT'), ('625964', 'CCB', '建设银行', 'CREDIT'),
    ('622848', 'ABC', '农业银行', 'DEPOSIT'), ('622845', 'ABC', '农业银行', 'DEPOSIT'),
    ('625996', 'ABC', '农业银行', 'CREDIT'),
    ('601382', 'BOC', '中国银行', 'DEPOSIT'), ('621661', 'BOC', '中国银行', 'DEPOSIT'),
    ('625906', 'BOC', '中国银行', 'CREDIT'),
    ('622588', 'CMB', '招商银行', 'DEPOSIT'), ('621483', 'CMB', '招商银行', 'DEPOSIT'),
    ('622575', 'CMB', '招商银行', 'CREDIT'), ('622576', 'CMB', '招商银行', 'CREDIT'),
    ('622260', 'BOCOM', '交通银行', 'DEPOSIT'), ('622262', 'BOCOM', '交通银行', 'DEPOSIT'),
    ('521899', 'BOCOM', '交通银行', 'CREDIT'),
    ('621799', 'PSBC', '邮储银行', 'DEPOSIT'), ('622188', 'PSBC', '邮储银行', 'DEPOSIT'),
    ('622909', 'CIB', '兴业银行', 'DEPOSIT'), ('622908', 'CIB', '兴业银行', 'CREDIT'),
    ('622666', 'CEB', '光大银行', 'DEPOSIT'), ('622521', 'SPDB', '浦发银行', 'DEPOSIT'),
    ('622155', 'PAB', '平安银行', 'DEPOSIT'), ('622690', 'CITIC', '中信银行', 'DEPOSIT'),
    ('622568', 'CMBC', '民生银行', 'DEPOSIT'),
]
OTHER_BANK = ('OTHER', '其他银行')
BANK_NAMES = dict((code, name) for _, code, name, _ in BINS)
BANK_NAMES[OTHER_BANK[0]] = OTHER_BANK[1]
for _code in BANK_NAMES:
    STATE.files['bank_%s.png' % _code.lower()] = ('image/png', solid_png(colour_of('bank' + _code), 64, 64))

CARD_NO = re.compile(r'^\d{12,19}$')
EXPIRE = re.compile(r'^(0[1-9]|1[0-2])\d{2}$')
IDNO = re.compile(r'^(\d{17}[\dXx]|\d{15})$')
PUBLIC = ('card_id', 'type', 'isDefault', 'bank', 'bankName', 'bankLogo', 'mask', 'bill_date', 'due_date', 'expire',
          'mobile')


def detect(card_no):
    """card_no -> (bank code, bank name, card type or '')."""
    for prefix, code, name, kind in BINS:
        if card_no.startswith(prefix):
            return code, name, kind
    return OTHER_BANK[0], OTHER_BANK[1], ''


def bank_logo(code):
    return STATE.url('/files/bank_%s.png' % code.lower())


def parse_day(value):
    """'5', '05' or a date '2024-05-05' -> '5'; None when not a day of month."""
    value = (value or '').strip()
    m = re.match(r'^(?:\d{4}-\d{1,2}-)?(\d{1,2})$', value)
    if not m or not 1 <= int(m.group(1)) <= 31:
        return None
    return str(int(m.group(1)))


def card_of(member, card_id, kind=None):
    """The member's card of that id (of that type, where given), or None."""
    return next((c for c in member['cards'] if str(c['card_id']) == str(card_id) and kind in (None, c['type'])), None)


def card_by_number(member, number):
    """The member's credit card of that number (blanks ignored), or None."""
    number = (number or '').replace(' ', '')
    return next((c for c in member['cards'] if c['card_no'] == number and c['type'] == 'CREDIT'), None)


def verified(member, card):
    return 'OK' if member['auth_status'] == 'OK' and card.get('name') == member['realname'] else 'PENDING'


def card_json(member, card):
    d = {k: card.get(k, '') for k in PUBLIC}
    d['verified'] = verified(member, card)
    return d


def new_card(member, kind, card_no, mobile, name, **fields):
    code, bank_name, _ = detect(card_no)
    card = {'card_id': STATE.next_id('card'), 'type': kind, 'isDefault': False, 'bank': code, 'bankName': bank_name,
            'bankLogo': bank_logo(code), 'card_no': card_no, 'mask': card_no[-4:], 'name': name, 'mobile': mobile,
            'expire': '', 'cvv2': '', 'bill_date': '', 'due_date': '', 'created': int(time.time())}
    card.update(fields)
    member['cards'].append(card)
    return card


# ---------------------------------------------------------------- verification

def review(member, name, idno, files):
    """Reason the submission fails, or '' when it passes."""
    if not name:
        return '姓名为空'
    if not IDNO.match(idno):
        return '身份证号码格式有误'
    birth = idno[6:14] if len(idno) == 18 else '19' + idno[6:12]
    try:
        time.strptime(birth, '%Y%m%d')
    except ValueError:
        return '身份证号码中的出生日期有误'
    for part, label in (('idimgface', '身份证正面照'), ('idimgverso', '身份证反面照'), ('idimgwithme', '手持身份证照')):
        if part not in files or not files[part][2]:
            return '缺少' + label
    for other in STATE.members.values():
        if other is not member and other['auth_status'] == 'OK' and other['idno'].upper() == idno.upper():
            return '该身份证已被其他账号认证'
    return ''


@route('POST', '/member/authentication', auth=True)
def member_authentication(req):
    m = req.member
    name, idno = req.get('name').strip(), req.get('idno').strip().upper()
    with STATE.lock:
        if m['auth_status'] == 'OK':
            return fail(40010, '您已通过实名认证')
        reason = review(m, name, idno, req.files)
        m['auth'] = {'name': name, 'idno': idno, 'partner_order_id': req.get('partner_order_id'),
                     'images': {k: len(v[2]) for k, v in req.files.items()}, 'created': int(time.time()),
                     'reason': reason}
        if reason:
            m['auth_status'] = 'FAIL'
        else:
            m['auth_status'] = 'OK'
            m['realname'], m['idno'] = name, idno
    log('AUTH', m['mobile'], m['auth_status'], reason)
    return ok({'auth_status': m['auth_status']})


@route('POST', '/index/get_reason', auth=True, legacy=True)
def get_reason(req):
    with STATE.lock:
        auth = req.member.get('auth') or {}
        return legacy_ok({'reason': auth.get('reason', '') if req.member['auth_status'] == 'FAIL' else ''})


# ---------------------------------------------------------------- cards

@route('GET', '/card/list', auth=True)
def card_list(req):
    with STATE.lock:
        return ok([card_json(req.member, c) for c in req.member['cards']])


@route('POST', '/card/detect', auth=True)
def card_detect(req):
    card_no = req.get('card_no').replace(' ', '')
    if not CARD_NO.match(card_no):
        return fail(40001, '请输入正确的银行卡号')
    code, name, kind = detect(card_no)
    return ok({'name': name, 'bank': code, 'type': kind, 'bankLogo': bank_logo(code)})


def card_fields(get, fields, required):
    """Checked values of the given form fields (get(name) reads one); returns (dict, error message)."""
    out = {}
    for key in fields:
        value = get(key).strip()
        if not value:
            if key in required:
                return None, '请输入正确的信息'
            continue
        if key in ('bill_date', 'due_date'):
            value = parse_day(value)
            if value is None:
                return None, '账单日/还款日有误'
        elif key == 'expire' and not EXPIRE.match(value):
            return None, '有效期有误'
        elif key == 'mobile' and not MOBILE.match(value):
            return None, '请输入正确的手机号码'
        elif key == 'cvv2' and not re.match(r'^\d{3}$', value):
            return None, 'CVV2有误'
        out[key] = value
    return out, ''


@route('POST', '/card/add-credit-card', auth=True)
def add_credit_card(req):
    m = req.member
    card_no = req.get('card_no').replace(' ', '')
    if not CARD_NO.match(card_no):
        return fail(40001, '请输入正确的银行卡号')
    keys = ('mobile', 'expire', 'cvv2', 'bill_date', 'due_date')
    values, error = card_fields(req.get, keys, keys)
    if error:
        return fail(40001, error)
    with STATE.lock:
        if any(c['card_no'] == card_no for c in m['cards']):
            return fail(40011, '该卡已添加')
        card = new_card(m, 'CREDIT', card_no, values.pop('mobile'), req.get('name').strip() or m['realname'], **values)
    log('CARD add', m['mobile'], card['card_id'], card['bankName'], card['mask'])
    return ok(card_json(m, card))


@route('POST', '/card/update', auth=True)
def card_update(req):
    m = req.member
    values, error = card_fields(req.get, ('mobile', 'expire', 'cvv2', 'bill_date', 'due_date'), ())
    if error:
        return fail(40001, error)
    with STATE.lock:
        card = card_of(m, req.get('card_id'))
        if card is None:
            return fail(40012, '卡片不存在')
        card.update(values)   # an empty field (the app blanks masked cvv2/mobile) keeps the stored value
    return ok(card_json(m, card))


@route('POST', '/card/delete', auth=True)
def card_delete(req):
    m = req.member
    with STATE.lock:
        card = card_of(m, req.get('card_id'))
        if card is None:
            return fail(40012, '卡片不存在')
        m['cards'].remove(card)
        m['bills'][:] = [b for b in m['bills'] if b.get('card_id') != card['card_id']]
    log('CARD delete', m['mobile'], card['card_id'])
    return ok({'card_id': card['card_id']})


@route('POST', '/card/bind-deposit-card', auth=True)
def bind_deposit_card(req):
    m = req.member
    card_no, mobile = req.get('card_no').replace(' ', ''), req.get('mobile').strip()
    if not CARD_NO.match(card_no):
        return fail(40001, '请输入正确的银行卡号')
    if not MOBILE.match(mobile):
        return fail(40001, '请输入正确的手机号码')
    with STATE.lock:
        if m['auth_status'] != 'OK':
            return fail(40013, '请先实名认证')
        if detect(card_no)[2] == 'CREDIT':
            return fail(40001, '请绑定储蓄卡')
        old = [c for c in m['cards'] if c['type'] == 'DEPOSIT' and c['isDefault']]
        if req.get('card_id') and not any(str(c['card_id']) == req.get('card_id') for c in old):
            return fail(40012, '要更换的储蓄卡不存在')
        if any(c['card_no'] == card_no for c in m['cards'] if c not in old):
            return fail(40011, '该卡已添加')
        for c in old:   # the new default debit card replaces the old one
            m['cards'].remove(c)
        card = new_card(m, 'DEPOSIT', card_no, mobile, m['realname'], isDefault=True)
    log('CARD deposit', m['mobile'], card['card_id'], card['bankName'], card['mask'])
    return ok(card_json(m, card))


@route('POST', '/bank/modifybank', auth=True, legacy=True)
def bank_modifybank(req):
    # CompleteInformationActivity: completes a credit card the member holds, found by its number.
    m = req.member
    form = {'cvv2': req.get('bank_card_cvv'), 'expire': req.get('bank_card_expire'),
            'bill_date': req.get('bank_card_bill_date'), 'due_date': req.get('bank_card_repayment_date')}
    values, error = card_fields(form.get, tuple(form), tuple(form))
    if error:
        return legacy_fail(1, error)
    with STATE.lock:
        card = card_by_number(m, req.get('bank_card_number'))
        if card is None:
            return legacy_fail(1, '卡片不存在')
        card.update(values)
    return legacy_ok({'card_id': card['card_id']}, '信息已完善')
