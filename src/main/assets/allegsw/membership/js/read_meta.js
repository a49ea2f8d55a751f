// Injected into each page of the membership site: once the member has logged in, the page's meta data
// <meta name="account-name" content="..."> carries the account name, which goes to the app.
(function () {
    var metas = document.getElementsByTagName('meta');
    for (var i = 0; i < metas.length; i++) {
        if (metas[i].getAttribute('name') === 'account-name') {
            AndroidInterface.onDataFound(metas[i].getAttribute('content'));
            return;
        }
    }
})();
