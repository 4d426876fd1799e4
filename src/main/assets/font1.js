// Font hook of the app's HTML pages, called in <head> as callFont('content$$heading$$nav'):
// each name is a page font class (cp-roboto, head-roboto, nav-roboto ...) and becomes the CSS font
// family of the page text, the headings and the navigation, written into <style id="googleCss">.
function callFont(fontFamilies) {
  var names = String(fontFamilies || '').split('$$');
  var css = '';
  ['body', 'h1,h2,h3,h4,h5,h6', 'nav'].forEach(function (selector, i) {
    var family = (names[i] || '').replace(/^(cp|head|nav)-/, '');
    if (family) css += selector + '{font-family:"' + family + '",sans-serif;}';
  });
  document.addEventListener('DOMContentLoaded', function () {
    var style = document.getElementById('googleCss');
    if (style) style.textContent = css;
  });
}
