# Stand-in for the app's HTTP backend: the older ("legacy") endpoints called with a `token` form param and answered in
# the {"return", "msg", "data"} envelope: /user/getcode, /user/forgetPaymentPassword, /user/paymentPassword,
# /user/update, /user/updatePaymentPassword, /user/share_profit, /newpay/pay, /newpay/confirm, /kuaifutong/apppay,
# /yinsheng/send_message, /pay/send_message (/bank/modifybank is in backend_cards.py, /index/get_reason too).
#
# They work on the same state as the newer API: the login and payment passwords of the member (backend_account.py),
# the member's cards (backend_cards.py), the earnings (backend_agent.py) and the collection orders (backend_plans.py).
# A card payment (/newpay/pay, /kuaifutong/apppay) is a collection order of backend_plans paid by an SMS code sent to
# the card's mobile (`SMS <mobile> <code>` in the log); /yinsheng/send_message and /pay/send_message send a new code
# for such a pending order (quest_no = its order id, bind_card_id = its card id); /newpay/confirm pays it.
import secrets
import time

from backend import (STATE, route, legacy_ok, legacy_fail, check_password, hash_password, send_sms, check_sms,
                     page_of, time_text)
from backend_account import MOBILE
from backend_cards import card_of, card_by_number
import backend_plans
from backend_plans import cents, deposit_card, assess, member_data, new_id

SHARE_PAGE = 25
STAGES = {'one': 1, 'two': 2, 'three': 3}


# ---------------------------------------------------------------- passwords

@route('GET', '/user/getcode')
def user_getcode(req):
    mobile = req.get('mobile_phone').strip()
    if mobile not in STATE.members:
        return legacy_fail(1, '该号码未注册')
    send_sms('legacy:' + mobile, mobile)
    return legacy_ok({}, '验证码已发送')


def new_passwords(req, first, second):
    p1, p2 = req.get(first), req.get(second)
    if not p1 or not p2:
        return None, legacy_fail(1, '请输入新密码')
    if p1 != p2:
        return None, legacy_fail(1, '两次输入的密码不一致')
    return p1, None


@route('POST', '/user/forgetPaymentPassword', auth=True, legacy=True)
def user_forget_payment_password(req):
    m = req.member
    password, error = new_passwords(req, 'newpassword1', 'newpassword2')
    if error:
        return error
    if req.get('mobile_phone').strip() != m['mobile']:
        return legacy_fail(1, '手机号码与账号不符')
    if not check_sms('legacy:' + m['mobile'], req.get('verification_code'), m['mobile']):
        return legacy_fail(2, '验证码错误')
    with STATE.lock:
        m['payment_password'] = hash_password(password)
    return legacy_ok({}, '支付密码已重置')


@route('POST', '/user/paymentPassword', auth=True, legacy=True)
def user_payment_password(req):
    m = req.member
    password, error = new_passwords(req, 'password', 'checkpassword')
    if error:
        return error
    with STATE.lock:
        if m['payment_password']:
            return legacy_fail(1, '您已设置支付密码')
        m['payment_password'] = hash_password(password)
    return legacy_ok({}, '支付密码设置成功')


@route('POST', '/user/update', auth=True, legacy=True)
def user_update(req):
    m = req.member
    if not check_password(m['password'], req.get('oldpassword')):
        return legacy_fail(1, '原密码错误')
    password, error = new_passwords(req, 'newpassword1', 'newpassword2')
    if error:
        return error
    with STATE.lock:
        m['password'] = hash_password(password)
    return legacy_ok({}, '登录密码修改成功')


@route('POST', '/user/updatePaymentPassword', auth=True, legacy=True)
def user_update_payment_password(req):
    m = req.member
    if not m['payment_password']:
        return legacy_fail(1, '请先设置支付密码')
    if not check_password(m['payment_password'], req.get('oldpassword')):
        return legacy_fail(1, '原支付密码错误')
    password, error = new_passwords(req, 'newpassword1', 'newpassword2')
    if error:
        return error
    with STATE.lock:
        m['payment_password'] = hash_password(password)
    return legacy_ok({}, '支付密码修改成功')


# ---------------------------------------------------------------- earnings

@route('POST', '/user/share_profit', auth=True, legacy=True)
def user_share_profit(req):
    stage = STAGES.get(req.get('level'))
    if stage is None:
        return legacy_fail(1, '参数错误')
    with STATE.lock:
        rows = [p for p in reversed(req.member['profits']) if p['stage'] == stage]
        return legacy_ok([{'order_id': p['order_id'], 'channel': p['type'], 'amount': p['amount'],
                           'profit': p['money'], 'mobile_phone': p['mobile'], 'created_at': time_text(p['created'])}
                          for p in page_of(rows, req.get('page'), SHARE_PAGE, 1)])     # pages count from 1


# ---------------------------------------------------------------- card payments (collection orders paid by SMS)

def start_payment(req, channel):
    """Creates the collection order of a card payment and sends its SMS code; returns (order, error)."""
    m = member_data(req.member)
    card = card_by_number(m, req.get('bank_card_number'))
    if card is None:
        return None, legacy_fail(1, '信用卡不存在')
    money = cents(req.get('amount'))
    if money is None or money < 1000 or money > 2000000:
        return None, legacy_fail(1, '金额须在10-20000元之间')
    to_card = deposit_card(m)
    if to_card is None:
        return None, legacy_fail(1, '请先添加默认储蓄卡')
    fee, actual, _, _ = assess(m, money)
    order = backend_plans.add_collect_order(m, channel, channel, card, to_card, money, fee, actual, {},
                                            pay_channel_order_id=secrets.token_hex(8), smsSeq=secrets.token_hex(6))
    send_sms('legacy:' + order['order_id'], card.get('mobile') or m['mobile'])
    return order, None


@route('POST', '/newpay/pay', auth=True, legacy=True)
def newpay_pay(req):
    order, error = start_payment(req, 'newpay')
    if error:
        return error
    return legacy_ok({'order_id': order['order_id'], 'pay_channel_order_id': order['pay_channel_order_id']},
                     '验证码已发送')


@route('POST', '/kuaifutong/apppay', auth=True, legacy=True)
def kuaifutong_apppay(req):
    order, error = start_payment(req, 'kuaifutong')
    if error:
        return error
    return legacy_ok({'smsSeq': order['smsSeq'], 'order_id': order['order_id']}, '验证码已发送')


def pending_order(m, order_id):
    o = backend_plans.find_order(m, order_id)
    if o is None or o['kind'] != 'collect' or 'pay_channel_order_id' not in o:
        return None
    backend_plans.collect_state(o)
    return o


def send_message(req):
    # quest_no: the pending order; bind_card_id: its card; the new code goes to the card's reserved mobile.
    m = member_data(req.member)
    mobile = req.get('mobile').strip()
    with STATE.lock:
        o = pending_order(m, req.get('quest_no'))
        if o is None or o['card_id'] != req.get('bind_card_id'):
            return legacy_fail(1, '支付订单不存在')
        if o['status'] != 'WAIT_PAY':
            return legacy_fail(1, '订单已支付或已关闭')
        card = card_of(m, o['card_id'])
        if not MOBILE.match(mobile) or mobile != (card.get('mobile') or m['mobile']):
            return legacy_fail(1, '手机号与银行预留手机号不一致')
        send_sms('legacy:' + o['order_id'], mobile)
        o['smsSeq'] = secrets.token_hex(6)
        return legacy_ok({'smsSeq': o['smsSeq']}, '验证码已发送')


@route('POST', '/yinsheng/send_message', auth=True, legacy=True)
def yinsheng_send_message(req):
    return send_message(req)


@route('POST', '/pay/send_message', auth=True, legacy=True)
def pay_send_message(req):
    return send_message(req)


@route('POST', '/newpay/confirm', auth=True, legacy=True)
def newpay_confirm(req):
    m = member_data(req.member)
    with STATE.lock:
        o = pending_order(m, req.get('order_id'))
        if o is None or o['pay_channel_order_id'] != req.get('pay_channel_order_id'):
            return legacy_fail(1, '支付订单不存在')
        if o['status'] != 'WAIT_PAY':
            return legacy_fail(1, '订单已支付或已关闭')
        if not check_sms('legacy:' + o['order_id'], req.get('smsCode')):
            return legacy_fail(2, '验证码错误')
        payment = {'payment_id': new_id('P', 'payment'), 'trade_id': o['trades'][0]['trade_id'], 'payModel': 'sms',
                   'created': int(time.time()), 'status': 'WAIT'}
        backend_plans.pay_done(m, o, o['trades'][0], payment)
    return legacy_ok({'order_id': o['order_id']}, '支付成功')
