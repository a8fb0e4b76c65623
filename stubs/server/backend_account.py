# Stand-in for the app's HTTP backend: config, release, captcha/SMS, passport, member, menu and content endpoints.
import base64
import hashlib
import io
import os
import re
import secrets
import time
import zipfile

from backend import (STATE, Response, route, ok, fail, log, png_bytes, solid_png, colour_of, check_password,
                     hash_password, send_sms, check_sms)

MOBILE = re.compile(r'^1\d{10}$')

# Settings of the stand-in (the partner's configuration); other modules read them from STATE.area('config').
CONFIG = STATE.area('config')
CONFIG.update({
    'captcha': os.environ.get('STANDIN_CAPTCHA', '1') not in ('0', 'false', ''),
    'serviceCall': '4000000000',
    'referralRegister': 'optional',
    'withdrawMinimum': '10',
    'withdrawFee': '2',
    'releaseCode': int(os.environ.get('STANDIN_RELEASE_CODE', '1')),
    'releaseForce': os.environ.get('STANDIN_RELEASE_FORCE', '0'),
})

# Member levels (grade 1 is the default level every new member has).
LEVELS = STATE.area('levels').setdefault('items', [
    {'level_id': '1', 'level_type': 'normal', 'name': '普通会员', 'grade': '1', 'price': '0', 'isDefault': True,
     'collectFeeRate': '0.0060', 'repayFeeRate': '0.0080'},
    {'level_id': '2', 'level_type': 'vip', 'name': 'VIP会员', 'grade': '2', 'price': '99', 'isDefault': False,
     'collectFeeRate': '0.0050', 'repayFeeRate': '0.0065'},
])

# Web pages the config and links point at (served as /files/<name>).
PAGES = {
    'register_protocol.html': '用户注册协议',
    'loan.html': '借贷',
    'get_card.html': '申请信用卡',
    'merchant_agreement.html': '商家入驻协议',
    'auth_agreement.html': '服务授权协议',
    'vip_agreement.html': 'VIP会员协议',
    'bank_internet.html': '网上银行',
    'card_progress.html': '信用卡进度查询',
    'instruction.html': '使用说明',
    'online_service.html': '在线客服',
    'invite.html': '邀请注册',
}
for _name, _title in PAGES.items():
    STATE.files[_name] = ('text/html; charset=utf-8', (
        '<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head>'
        '<body><h3>%s</h3><p id="q"></p><script>document.getElementById("q").textContent=location.search;</script>'
        '</body></html>' % (_title, _title)).encode('utf-8'))

# Banners and member-tab content: pictures generated here, links to the pages above.
CONTENT = STATE.area('content')
CONTENT.setdefault('banners', [
    {'name': '申请信用卡', 'image': 'banner_card.png', 'page': 'get_card.html'},
    {'name': '借贷', 'image': 'banner_loan.png', 'page': 'loan.html'},
])
CONTENT.setdefault('member_sections', [
    {'title': '信用卡', 'items': [{'title': '申请信用卡', 'image': 'goods_card.png', 'page': 'get_card.html'},
                                {'title': '进度查询', 'image': 'goods_progress.png', 'page': 'card_progress.html'}]},
    {'title': '贷款', 'items': [{'title': '借贷', 'image': 'goods_loan.png', 'page': 'loan.html'}]},
])
for _b in CONTENT['banners']:
    STATE.files[_b['image']] = ('image/png', solid_png(colour_of(_b['image']), 320, 120))
for _s in CONTENT['member_sections']:
    for _g in _s['items']:
        STATE.files[_g['image']] = ('image/png', solid_png(colour_of(_g['image']), 96, 96))

# The update package the release points at: an empty archive (the app's signer check rejects it).
_apk = io.BytesIO()
zipfile.ZipFile(_apk, 'w').close()
STATE.files['app-release.apk'] = ('application/vnd.android.package-archive', _apk.getvalue())


def page_url(name):
    return STATE.url('/files/' + name)


# ---------------------------------------------------------------- menus (MainActivityNew.initMenu)
# (id, label, function): the bottom functions pick the fragments (home/collect/my), the home grids switch on the
# label (HomeFragment top/centre click listeners), the profile rows switch on the function (MyFragmentNew.onClick).
MENUS = STATE.area('menus')
MENUS.setdefault('mainBottomMenu', [(1, '首页', 'home'), (2, '会员', 'collect'), (3, '我的', 'my')])
# The partner's other bottom set (the shop tabs): share, cart (function "repayment"), store and classify pages.
MENUS.setdefault('shopBottomMenu', [(1, '首页', 'home'), (4, '分享', 'share'), (5, '购物车', 'repayment'),
                                    (6, '商城', 'store'), (7, '分类', 'classify'), (3, '我的', 'my')])
MENUS.setdefault('mainHomeMenu', [(11, '线下收款', 'collection'), (12, '线下还款', 'repayment'),
                                  (13, '账单管理', 'bill'), (14, '我的卡包', 'cards')])
MENUS.setdefault('content', [(21, '会员升级', 'vip'), (22, '我的社区', 'community'), (23, '我的收益', 'profit'),
                             (24, '分享邀请', 'share'), (25, '商家入驻', 'merchant'), (26, '店铺二维码', 'store_qr'),
                             (27, '订单流水', 'pay_record'), (28, '我的设置', 'setting')])
MENUS.setdefault('profileData', [(31, '收款明细', 'order_collect'), (32, '还款账单', 'order_repay'),
                                 (33, '实名认证', 'auth'), (34, '安全中心', 'safe_center'), (35, '我的卡包', 'cards'),
                                 (36, '客服电话', 'webview'), (37, '使用说明', 'webview'), (38, '设置', 'setting'),
                                 (39, '关于我们', 'about_us')])
for _key, _items in MENUS.items():
    for _id, _label, _fn in _items:
        for _state in ('default', 'active'):
            STATE.files['menu_%d_%s.png' % (_id, _state)] = ('image/png', solid_png(colour_of('%s%d' % (_state, _id))))


def menu_json(key, source=None):
    items = []
    for position, (mid, label, function) in enumerate(MENUS[source or key]):
        item = {'id': mid, 'label': label, 'alt': label, 'function': function, 'route': function, 'params': {},
                'position': position, 'location': key, 'editable': False}
        if key != 'mainBottomMenu':   # bottom tabs use the app's own drawables (setViewBg2)
            item['icon'] = {'default': page_url('menu_%d_default.png' % mid),
                            'active': page_url('menu_%d_active.png' % mid)}
        items.append(item)
    return [{'items': items}]


@route('GET', '/app/menu')
def app_menu(req):
    menus = {key: menu_json(key) for key in ('mainBottomMenu', 'mainHomeMenu', 'content', 'profileData')}
    bottom = req.member.get('bottom_menu', '') if req.member is not None else ''
    if bottom == 'off':
        menus['mainBottomMenu'] = []      # an account the partner configured without bottom tabs (the classic screen)
    elif bottom == 'shop':
        menus['mainBottomMenu'] = menu_json('mainBottomMenu', 'shopBottomMenu')
    return ok(menus)


@route('POST', '/app/menu', auth=True)
def app_menu_configure(req):
    # The partner's menu setting for one account: bottomMenu=off serves it no bottom tabs, bottomMenu=shop the
    # shop tabs (shopBottomMenu), anything else the default tabs.
    with STATE.lock:
        req.member['bottom_menu'] = req.get('bottomMenu') if req.get('bottomMenu') in ('off', 'shop') else ''
    return ok({})


# ---------------------------------------------------------------- config, release

def agreement(page):
    # The agreement dialogs show the value through Html.fromHtml: the agreement's text as HTML, not a link.
    title = PAGES[page]
    return ('<h3>%s</h3><p>本协议由您与平台共同订立。使用相关服务前，请仔细阅读本协议全部条款；'
            '点击同意即表示您已阅读、理解并接受《%s》。</p>' % (title, title))


@route('GET', '/partner/config')
def partner_config(req):
    return ok({
        'captcha': CONFIG['captcha'],
        'serviceCall': CONFIG['serviceCall'],
        'registerProtocol': page_url('register_protocol.html'),
        'loanUrl': page_url('loan.html'),
        'getCardUrl': page_url('get_card.html'),
        'referralRegister': CONFIG['referralRegister'],
        'withdrawMinimum': CONFIG['withdrawMinimum'],
        'withdrawFee': CONFIG['withdrawFee'],
        'merchant_agreement': agreement('merchant_agreement.html'),
        'auth_agreement': agreement('auth_agreement.html'),
        'vip_agreement': agreement('vip_agreement.html'),
        'bankInternetAddress': page_url('bank_internet.html'),
    })


@route('GET', '/app/release')
def app_release(req):
    download = page_url('app-release.apk')
    return ok([{'force': CONFIG['releaseForce'], 'download': download, 'versionCode': str(CONFIG['releaseCode']),
                'downAppUrl': download}])


# ---------------------------------------------------------------- captcha, SMS

# 7-segment digits: segments a b c d e f g (top, upper right, lower right, bottom, lower left, upper left, middle)
SEGMENTS = ['abcdef', 'bc', 'abged', 'abgcd', 'fgbc', 'afgcd', 'afgedc', 'abc', 'abcdefg', 'abcdfg']


def captcha_png(text, width, height):
    n = len(text)
    cell = width // n
    thick = max(2, height // 12)
    top, bottom = height // 6, height - height // 6
    mid = (top + bottom) // 2
    boxes = []   # (x0, y0, x1, y1) rectangles to paint dark
    for i, ch in enumerate(text):
        x0 = i * cell + cell // 4
        x1 = (i + 1) * cell - cell // 4
        seg = SEGMENTS[int(ch)]
        if 'a' in seg: boxes.append((x0, top, x1, top + thick))
        if 'g' in seg: boxes.append((x0, mid - thick // 2, x1, mid - thick // 2 + thick))
        if 'd' in seg: boxes.append((x0, bottom - thick, x1, bottom))
        if 'f' in seg: boxes.append((x0, top, x0 + thick, mid))
        if 'b' in seg: boxes.append((x1 - thick, top, x1, mid))
        if 'e' in seg: boxes.append((x0, mid, x0 + thick, bottom))
        if 'c' in seg: boxes.append((x1 - thick, mid, x1, bottom))
    noise = hashlib.sha256(text.encode() + secrets.token_bytes(4)).digest()

    def pixel(x, y):
        for bx0, by0, bx1, by1 in boxes:
            if bx0 <= x < bx1 and by0 <= y < by1:
                return (40, 60, 140)
        if noise[(x * 7 + y * 13) % len(noise)] < 12:
            return (170, 170, 190)
        return (235, 240, 245)
    return png_bytes(width, height, pixel)


@route('GET', '/captcha')
def captcha(req):
    m = re.match(r'^(\d+)x(\d+)$', req.get('size', ''))
    width, height = (int(m.group(1)), int(m.group(2))) if m else (112, 45)
    width, height = min(max(width, 40), 400), min(max(height, 16), 200)
    text = ''.join(secrets.choice('0123456789') for _ in range(4))
    key = secrets.token_hex(8)
    with STATE.lock:
        STATE.captchas.pop(req.get('key'), None)   # the image being replaced is no longer valid
        STATE.captchas[key] = text
    log('CAPTCHA', key, text)
    image = captcha_png(text, width, height)
    if req.get('inline', 'true') != 'true':
        return Response(image, 'image/png')
    return ok({'captcha': base64.b64encode(image).decode('ascii'), 'key': key})


@route('POST', '/messenger/send')
def messenger_send(req):
    mobile = req.get('mobile').strip()
    key, text = req.get('captchaKey'), req.get('captcha').strip()
    if not MOBILE.match(mobile):
        return fail(40001, '请输入正确的手机号码')
    with STATE.lock:
        if CONFIG['captcha'] or key or text:
            if not text:
                return fail(40003, '请输入图片验证码')
            if STATE.captchas.get(key) != text:
                return fail(40003, '图片验证码错误')
            del STATE.captchas[key]
    sms_key = secrets.token_hex(8)
    send_sms(sms_key, mobile)
    return ok({'key': sms_key})


SMS_FAIL = (40002, '验证码错误')


def member_by_sms(req, mobile):
    """(member, None) when mobile is registered and the request's SMS code (smskey, smscode) was sent to it, else
    (None, failure)."""
    member = STATE.members.get(mobile)
    if member is None:
        return None, fail(40006, '该号码未注册')
    if not check_sms(req.get('smskey'), req.get('smscode'), mobile):
        return None, fail(*SMS_FAIL)
    return member, None


# ---------------------------------------------------------------- passport

@route('POST', '/passport/exist')
def passport_exist(req):
    return ok({'exist': req.get('u').strip() in STATE.members})


@route('POST', '/passport/signup')
def passport_signup(req):
    mobile, password = req.get('u').strip(), req.get('p')
    if not MOBILE.match(mobile):
        return fail(40001, '请输入正确的手机号码')
    if not password:
        return fail(40001, '请输入密码')
    with STATE.lock:
        if mobile in STATE.members:
            return fail(40005, '该号码已被注册')
        if not check_sms(req.get('smskey'), req.get('smscode'), mobile):
            return fail(*SMS_FAIL)
        member = STATE.add_member(mobile, password, req.get('referral').strip())
        token = STATE.new_token(member)
    log('SIGNUP', mobile, member['member_id'], 'referral=' + member['referral'])
    return ok({'token': token})


@route('POST', '/passport/login')
def passport_login(req):
    mobile = req.get('u').strip()
    with STATE.lock:
        member = STATE.members.get(mobile)
        if req.get('t') == 'sms':
            if not check_sms(req.get('smskey'), req.get('smscode'), mobile):
                return fail(*SMS_FAIL)
            if member is None:
                return fail(40006, '该号码未注册')
        elif member is None or not check_password(member['password'], req.get('p')):
            return fail(40007, '账号或密码错误')
        token = STATE.new_token(member)
    return ok({'token': token})


@route('POST', '/passport/reset')
def passport_reset(req):
    mobile, password = req.get('mobile').strip(), req.get('password')
    if not password:
        return fail(40001, '请输入密码')
    with STATE.lock:
        member, error = member_by_sms(req, mobile)
        if error:
            return error
        member['password'] = hash_password(password)
        STATE.drop_tokens(member)
    return ok({'isSuccess': 'true'})


@route('GET', '/passport/logout', auth=True)
def passport_logout(req):
    with STATE.lock:
        STATE.tokens.pop(req.token, None)
    return ok({})


@route('POST', '/wechat/auth')
def wechat_auth(req):
    # Plain stand-in for the WeChat code exchange: the openid is derived from the app id and the code. A logged-in
    # caller gets the openid bound to its account; a bound openid logs its member in; else token is empty (bind).
    code = req.get('code')
    if not code:
        return fail(40001, '授权失败')
    openid = 'o' + hashlib.sha1((req.get('appid') + ':' + code).encode('utf-8')).hexdigest()[:27]
    with STATE.lock:
        if req.member is not None:
            req.member['openid'] = openid
        member = next((m for m in STATE.members.values() if m['openid'] == openid), None)
        token = STATE.new_token(member) if member else ''
    return ok({'token': token, 'openid': openid, 'state': 'bound' if token else 'unbound'})


@route('POST', '/wechat/bind')
def wechat_bind(req):
    # Links the openid that /wechat/auth handed out to the phone account whose SMS code is given; logs it in.
    openid, mobile = req.get('openid').strip(), req.get('mobile').strip()
    if not openid:
        return fail(40001, '微信授权失败')
    with STATE.lock:
        member, error = member_by_sms(req, mobile)
        if error:
            return error
        for other in STATE.members.values():
            if other['openid'] == openid:
                other['openid'] = ''
        member['openid'] = openid
        token = STATE.new_token(member)
    return ok({'token': token})

# ---------------------------------------------------------------- member

def level_of(member):
    for level in LEVELS:
        if int(level['grade']) == member['level_grade']:
            return level
    return LEVELS[0]


@route('GET', '/member/info', auth=True)
def member_info(req):
    m = req.member
    level = level_of(m)
    data = {
        'mobile': m['mobile'], 'uid': m['uid'], 'realname': m['realname'], 'member_id': m['member_id'],
        'referral_code': m['referral_code'], 'auth_status': m['auth_status'],
        'referral_url': page_url('invite.html') + '?referral=' + m['referral_code'],
        'level': {k: level[k] for k in ('level_type', 'name', 'grade', 'price', 'isDefault')},
        'agentLevel': m['agent_level'],
    }
    if m['merchant']:
        data['merchant'] = m['merchant']
    return ok(data)


@route('POST', '/member/set-payment-password', auth=True)
def set_payment_password(req):
    m = req.member
    if not check_password(m['password'], req.get('loginPassword')):
        return fail(40008, '登录密码错误')
    payment = req.get('paymentPassword')
    if not payment:
        return fail(40001, '请输入支付密码')
    with STATE.lock:
        m['payment_password'] = hash_password(payment)
    return ok({})


def money(value):
    return '%.2f' % value


def earned(member):
    return sum(float(p['money']) for p in member['profits'])


def balance(member):
    """What the member may withdraw: its earnings less its withdrawals that were not rejected."""
    withdrawn = sum(float(w['money']) for w in member['withdrawals'] if w.get('status') != 'REJECT')
    return round(earned(member) - withdrawn, 2)


@route('GET', '/account/info', auth=True)
def account_info(req):
    m = req.member
    today = time.strftime('%Y-%m-%d')
    with STATE.lock:
        total = earned(m)
        today_total = sum(float(p['money']) for p in m['profits']
                          if time.strftime('%Y-%m-%d', time.localtime(int(p['created']))) == today)
        available = max(balance(m), 0.0)
    return ok({'money': money(available), 'todayProfit': money(today_total), 'profitTotal': money(total),
               'available': money(available)})


@route('GET', '/message/no-read', auth=True)
def message_no_read(req):
    with STATE.lock:
        return ok({'no_read': sum(1 for msg in req.member['messages'] if not int(msg.get('read', 0)))})


# ---------------------------------------------------------------- content

@route('GET', '/material/banners')
def material_banners(req):
    return ok([{'image': page_url(b['image']), 'url': page_url(b['page']), 'name': b['name']}
               for b in CONTENT['banners']])


@route('GET', '/link/member')
def link_member(req):
    return ok({'items': [{'title': s['title'],
                          'items': [{'title': g['title'], 'image': page_url(g['image']), 'url': page_url(g['page'])}
                                    for g in s['items']]}
                         for s in CONTENT['member_sections']]})


@route('GET', '/link/url')
def link_url(req):
    return ok({'xiaobei_creditcard_progress': page_url('card_progress.html'),
               'xiaobei_instruction': page_url('instruction.html'),
               'jinbeike_instruction': page_url('instruction.html'),
               'online_service': page_url('online_service.html')})


@route('POST', '/feedback/create', auth=True)
def feedback_create(req):
    content = req.get('content').strip()
    if not content:
        return fail(40001, '请输入您的意见或建议')
    with STATE.lock:
        req.member.setdefault('feedback', []).append({'content': content, 'created': int(time.time())})
    log('FEEDBACK', req.member['mobile'], len(req.member['feedback']))
    return ok({})
